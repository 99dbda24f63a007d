// Stand-in for the Unity Ads SDK, which no registry here serves (see UnityAds.kt).
package com.unity3d.ads

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}
