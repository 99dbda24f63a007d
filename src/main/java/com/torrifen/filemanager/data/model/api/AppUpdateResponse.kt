/*
 * Describes an available build with its version code and name, APK URL, optional changelog and
 * forced flag.
 */
package com.torrifen.filemanager.data.model.api

data class AppUpdateResponse(
    val version_code: Int,
    val version_name: String,
    val apk_url: String,
    val changelog: String?,
    val is_forced: Boolean
)
