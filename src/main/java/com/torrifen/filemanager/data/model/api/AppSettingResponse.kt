/*
 * Carries the app and developer display text plus the OTP settings: the enabled flag, email
 * subject, expiry in minutes and mail host availability.
 */
package com.torrifen.filemanager.data.model.api

data class AppSettingResponse(
    val app_name: String?,
    val developer_name: String?,
    val developer_description: String?,
    val otp_enabled: Boolean,
    val otp_email_subject: String?,
    val otp_expiry_minutes: Int,
    val has_active_otp_mail_host: Boolean
)
