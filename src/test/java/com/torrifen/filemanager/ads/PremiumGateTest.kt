package com.torrifen.filemanager.ads

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import com.torrifen.filemanager.openDrawerItem
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAds.UnityAdsShowCompletionState
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PremiumGateTest {
    @get:Rule(order = 0) val backend = TestBackend(drawerItems = listOf(TestBackend.item(9, "Catatan", "notes", premium = true)))
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun noAds() {
        UnityAds.testShowResult = null
    }

    @Test
    fun onlyACompletedAdOpensThePremiumTool() {
        rule.openDrawerItem("Catatan")
        rule.onNodeWithText("Tonton Iklan").performClick()
        rule.onNodeWithText("Iklan tidak tersedia", substring = true).assertIsDisplayed()

        UnityAds.testShowResult = UnityAdsShowCompletionState.SKIPPED
        rule.onNodeWithText("Tonton Iklan").performClick()
        rule.onNodeWithText("Iklan dilewati, Catatan tidak dibuka.").assertIsDisplayed()
        rule.onNodeWithContentDescription("Menu").assertExists()

        UnityAds.testShowResult = UnityAdsShowCompletionState.COMPLETED
        rule.onNodeWithText("Tonton Iklan").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Tonton Iklan").assertDoesNotExist()
        rule.onNodeWithContentDescription("Menu").assertDoesNotExist() // the notes screen replaced the explorer
        rule.onNodeWithText("Catatan").assertIsDisplayed()
    }
}
