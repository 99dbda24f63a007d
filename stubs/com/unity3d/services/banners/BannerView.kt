// Stand-in for the Unity Ads SDK, which no registry here serves (see com/unity3d/ads/UnityAds.kt).
// A banner never fills: load() finds no ad, so the view stays empty.
package com.unity3d.services.banners

import android.app.Activity
import android.widget.RelativeLayout

class BannerView(activity: Activity, val placementId: String, size: UnityBannerSize) : RelativeLayout(activity) {
    /**
     * An empty body, unlike Unity Ads, where load requests a banner ad.
     */
    fun load() {}

    fun destroy() {
        removeAllViews()
    }
}
