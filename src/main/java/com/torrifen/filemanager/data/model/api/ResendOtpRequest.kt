/*
 * JSON body for the resend-OTP call, naming the account by email.
 */
package com.torrifen.filemanager.data.model.api

data class ResendOtpRequest(
    val email: String
)
