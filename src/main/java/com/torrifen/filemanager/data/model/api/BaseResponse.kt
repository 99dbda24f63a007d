/*
 * Generic envelope pairing a success flag and an optional message with an optional payload of type
 * T.
 */
package com.torrifen.filemanager.data.model.api

data class BaseResponse<T>(
    val success: Boolean,
    val message: String?,
    val data: T?
)
