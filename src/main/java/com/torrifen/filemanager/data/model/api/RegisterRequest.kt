/*
 * Carries the name, email and password sent to register an account.
 */
package com.torrifen.filemanager.data.model.api

data class RegisterRequest(
    val name: String,
    val email: String,
    val password: String
)
