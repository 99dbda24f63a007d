// Stand-in for the Unity Ads SDK (com.unity3d.ads), which no registry here serves: only the members the
// app calls. It answers as an ad service with no ads: initialization succeeds, a rewarded ad fails to load.
package com.unity3d.ads

import android.app.Activity
import android.content.Context

object UnityAds {
    /** Set only by tests: the outcome a loaded rewarded ad's show reports; null means no ad fills. */
    var testShowResult: UnityAdsShowCompletionState? = null

    enum class UnityAdsInitializationError { INTERNAL_ERROR }
    enum class UnityAdsLoadError { NO_FILL }
    enum class UnityAdsShowError { NOT_READY }
    enum class UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private val loaded = mutableSetOf<String>()

    @JvmStatic
    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener?) {
        // Reports success at once and ignores gameId and testMode. The Unity Ads SDK instead
        // initializes asynchronously.
        listener?.onInitializationComplete()
    }

    @JvmStatic
    fun load(placementId: String, listener: IUnityAdsLoadListener) {
        if (testShowResult == null) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for placement $placementId")
        } else {
            loaded += placementId
            listener.onUnityAdsAdLoaded(placementId)
        }
    }

    @JvmStatic
    fun show(activity: Activity, placementId: String, listener: IUnityAdsShowListener) {
        val result = testShowResult
        if (!loaded.remove(placementId) || result == null) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement $placementId is not ready")
            return
        }
        listener.onUnityAdsShowStart(placementId)
        listener.onUnityAdsShowComplete(placementId, result)
    }
}
