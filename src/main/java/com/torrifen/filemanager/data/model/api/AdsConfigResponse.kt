/*
 * Holds the ad unit identifiers together with the test-mode and show-ads flags.
 */
package com.torrifen.filemanager.data.model.api

data class AdsConfigResponse(
    val unity_game_id: String?,
    val interstitial_id: String?,
    val rewarded_id: String?,
    val banner_id: String?,
    val is_test_mode: Boolean,
    val show_ads: Boolean
)
