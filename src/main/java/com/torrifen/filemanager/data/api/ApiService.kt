/*
 * Declares the backend's HTTP endpoints for Retrofit: sign-in, registration and OTP, plus app
 * settings, drawer items and ads configuration. Each is a suspend call returning Response, so a
 * non-2xx status comes back as a value to check with isSuccessful, while network failures throw.
 */
package com.torrifen.filemanager.data.api

import com.torrifen.filemanager.data.model.api.AdsConfigResponse
import com.torrifen.filemanager.data.model.api.AppSettingResponse
import com.torrifen.filemanager.data.model.api.AuthResponse
import com.torrifen.filemanager.data.model.api.BaseResponse
import com.torrifen.filemanager.data.model.api.DrawerItemResponse
import com.torrifen.filemanager.data.model.api.LoginRequest
import com.torrifen.filemanager.data.model.api.RegisterRequest
import com.torrifen.filemanager.data.model.api.ResendOtpRequest
import com.torrifen.filemanager.data.model.api.VerifyOtpRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The backend calls the app makes. */
interface ApiService {
    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path.
     */
    @POST("api/login")
    suspend fun login(@Body request: LoginRequest): Response<AuthResponse>

    @POST("api/register")
    suspend fun register(@Body request: RegisterRequest): Response<AuthResponse>

    @POST("api/verify-otp")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): Response<AuthResponse>

    @POST("api/resend-otp")
    suspend fun resendOtp(@Body request: ResendOtpRequest): Response<AuthResponse>

    @GET("api/app-settings")
    suspend fun getAppSettings(): Response<AppSettingResponse>

    /**
     * Drawer items and ads config come wrapped in BaseResponse; the auth and settings calls do
     * not.
     */
    @GET("api/drawer-items")
    suspend fun getDrawerItems(): Response<BaseResponse<List<DrawerItemResponse>>>

    @GET("api/ads-config")
    suspend fun getAdsConfig(): Response<BaseResponse<AdsConfigResponse>>
}
