/*
 * Carries email, password and a device name that defaults to android_device when omitted.
 */
package com.torrifen.filemanager.data.model.api

data class LoginRequest(
    val email: String,
    val password: String,
    val device_name: String = "android_device"
)
