/*
 * Describes a user account, with premium status and an optional premium end date.
 */
package com.torrifen.filemanager.data.model.api

data class UserInfo(
    val id: Int,
    val name: String,
    val email: String,
    val is_premium: Boolean,
    val premium_until: String?
)
