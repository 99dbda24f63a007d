package com.torrifen.filemanager.ads

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import com.torrifen.filemanager.data.local.SessionManager
import com.torrifen.filemanager.ui.explorer.ExplorerViewModel
import com.unity3d.services.banners.BannerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner

@RunWith(ParameterizedRobolectricTestRunner::class)
class BannerTest(private val premium: Boolean, showAds: Boolean, bannerId: String?, private val shown: Boolean) {
    @get:Rule(order = 0) val backend = TestBackend(adsConfig = TestBackend.ads(showAds, bannerId), beforeLaunch = {
        SessionManager(ApplicationProvider.getApplicationContext()).saveUserInfo("Sari", "sari@contoh.id", premium, null)
    })
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun View.banners(): List<BannerView> =
        if (this is BannerView) listOf(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).banners() } }.orEmpty()

    @Test
    fun bannerOnlyForNonPremiumUserWhenAdsAllowIt() {
        val explorer = ViewModelProvider(rule.activity)[ExplorerViewModel::class.java]
        rule.waitUntil(10_000) { rule.waitForIdle(); explorer.adsConfig.value != null }
        rule.waitForIdle()
        assertEquals(if (shown) listOf("Banner_Android") else emptyList(), rule.activity.window.decorView.banners().map { it.placementId })
    }

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "premium={0} showAds={1} banner={2}")
        fun cases() = listOf(
            arrayOf(false, true, "Banner_Android", true),
            arrayOf(true, true, "Banner_Android", false),
            arrayOf(false, false, "Banner_Android", false),
            arrayOf(false, true, null, false),
        )
    }
}
