/*
 * Checks that the drawer lists only the tools the backend marks active. Of the two served items,
 * the one built with active = false must not appear.
 */
package com.torrifen.filemanager.explorer

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @get:Rule(order = 0)
    val backend = TestBackend(drawerItems = listOf(TestBackend.item(1, "Catatan", "notes"), TestBackend.item(2, "Terminal", "terminal", active = false)))

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun drawerShowsOnlyActiveTools() {
        // Waiting for the active item first means the tools have loaded, so finding no Terminal is
        // not just an early look.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Catatan").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, rule.onAllNodesWithText("Terminal").fetchSemanticsNodes().size)
    }
}
