/*
 * Builds the Retrofit ApiService with Gson conversion and caches it together with the URL it was
 * built for.
 */
package com.torrifen.filemanager.data.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** One [ApiService] for the backend at [baseUrl], a setting that defaults to this machine. */
object RetrofitClient {
    /**
     * Taken from a JVM system property when one is set; Retrofit requires the value to end with
     * '/'.
     */
    var baseUrl: String = System.getProperty("filemanager.api.url") ?: "http://localhost:8080/"

    private var instance: Pair<String, ApiService>? = null

    /**
     * Synchronized, so concurrent first calls build only one service.
     */
    @Synchronized
    fun getInstance(): ApiService {
        // Reuses the cached service only while baseUrl is unchanged; a new baseUrl makes the next
        // call build a new one.
        instance?.let { (url, service) -> if (url == baseUrl) return service }
        val service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        instance = baseUrl to service
        return service
    }
}
