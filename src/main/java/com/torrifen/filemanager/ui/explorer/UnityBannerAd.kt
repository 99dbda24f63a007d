/*
 * Embeds a Unity banner view in Compose. The factory builds and loads the view a single time, and
 * onRelease destroys it when it leaves the composition.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

/** A 320x50 banner for [adUnitId], loaded once when it enters the screen. */
@Composable
fun UnityBannerAd(adUnitId: String, modifier: Modifier) {
    // When no Activity stands behind the context, the function returns and nothing is drawn.
    val activity = LocalContext.current.findActivity() ?: return
    AndroidView(
        factory = { BannerView(activity, adUnitId, UnityBannerSize(320, 50)).apply { load() } },
        modifier = modifier,
        onRelease = { it.destroy() },
    )
}
