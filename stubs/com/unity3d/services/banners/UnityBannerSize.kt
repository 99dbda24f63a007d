// Stand-in for the Unity Ads SDK, which no registry here serves (see com/unity3d/ads/UnityAds.kt).
package com.unity3d.services.banners

/**
 * Keeps neither width nor height, unlike the Unity Ads class.
 */
class UnityBannerSize(width: Int, height: Int)
