/*
 * Models an authentication reply carrying a message, token, OTP flags and user info.
 */
package com.torrifen.filemanager.data.model.api

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    val message: String?,
    @SerializedName("access_token") val token: String?,
    @SerializedName("otp_required") val otpRequired: Boolean = false,
    @SerializedName("otp_enabled") val otpEnabled: Boolean? = null,
    val user: UserInfo?
)
