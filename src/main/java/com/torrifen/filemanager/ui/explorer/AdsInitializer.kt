/*
 * Starts the Unity Ads SDK from server config and logs the outcome through the SDK's
 * initialization listener. findActivity walks down ContextWrapper layers until it meets an
 * Activity.
 */
package com.torrifen.filemanager.ui.explorer

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import com.torrifen.filemanager.data.model.api.AdsConfigResponse
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

/** Starts the ads SDK with the server's game id; without one there is nothing to start. */
fun initializeAds(context: Context, config: AdsConfigResponse) {
    val gameId = config.unity_game_id?.takeIf { it.isNotBlank() } ?: return
    // The application context is passed rather than the given one, and is_test_mode from the same
    // config selects test mode.
    UnityAds.initialize(context.applicationContext, gameId, config.is_test_mode, object : IUnityAdsInitializationListener {
        override fun onInitializationComplete() {
            Log.d("Ads", "Iklan siap (game $gameId)")
        }

        // A failure is only logged; nothing here retries it.
        override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {
            Log.w("Ads", "Inisialisasi iklan gagal: $error $message")
        }
    })
}

/** The activity behind a Compose context (ads are shown over an activity). */
internal tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
