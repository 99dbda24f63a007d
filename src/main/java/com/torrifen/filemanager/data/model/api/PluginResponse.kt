/*
 * Holds one plugin entry returned by the API; only description may be null.
 */
package com.torrifen.filemanager.data.model.api

data class PluginResponse(
    val id: Int,
    val name: String,
    val description: String?,
    val version: String,
    val file_url: String
)
