/*
 * Pairs an email with a one-time code, which Gson writes under the key otp_code.
 */
package com.torrifen.filemanager.data.model.api

import com.google.gson.annotations.SerializedName

data class VerifyOtpRequest(
    val email: String,
    @SerializedName("otp_code") val otp: String
)
