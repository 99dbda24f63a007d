// Stand-in for the Unity Ads SDK, which no registry here serves (see UnityAds.kt).
package com.unity3d.ads

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String)
    fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String)
}
