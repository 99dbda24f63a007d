/*
 * Stores the signed-in user's token and profile in a private SharedPreferences file named session.
 * Writes use apply, so they reach disk in the background.
 */
package com.torrifen.filemanager.data.local

import android.content.Context

/** The signed-in user's token and profile, kept in SharedPreferences. */
class SessionManager(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    fun saveAuthToken(token: String) {
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    /**
     * Writes all four fields in one edit; a null premiumUntil removes that key.
     */
    fun saveUserInfo(name: String, email: String, isPremium: Boolean, premiumUntil: String?) {
        prefs.edit()
            .putString(KEY_NAME, name)
            .putString(KEY_EMAIL, email)
            .putBoolean(KEY_PREMIUM, isPremium)
            .putString(KEY_PREMIUM_UNTIL, premiumUntil)
            .apply()
    }

    /** "" when nobody has signed in. */
    fun getUserName(): String = prefs.getString(KEY_NAME, null).orEmpty()

    /**
     * false when no profile has been saved.
     */
    fun isPremium(): Boolean = prefs.getBoolean(KEY_PREMIUM, false)

    private companion object {
        const val KEY_TOKEN = "auth_token"
        const val KEY_NAME = "user_name"
        const val KEY_EMAIL = "user_email"
        const val KEY_PREMIUM = "is_premium"
        const val KEY_PREMIUM_UNTIL = "premium_until"
    }
}
