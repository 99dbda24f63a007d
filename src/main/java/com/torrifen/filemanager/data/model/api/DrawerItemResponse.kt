/*
 * Describes one navigation drawer entry with its id, icon, premium-only flag and active flag.
 */
package com.torrifen.filemanager.data.model.api

import com.google.gson.annotations.SerializedName

data class DrawerItemResponse(
    val id: Int,
    @SerializedName("label") val title: String,
    val icon: String,
    @SerializedName("action_value") val route: String,
    val is_premium_only: Boolean,
    val is_active: Boolean
)
