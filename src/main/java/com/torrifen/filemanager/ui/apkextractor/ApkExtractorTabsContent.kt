/*
 * Draws two tabs over one shared int state; a tab shows selected when the state equals its index,
 * and a click writes that index.
 */
package com.torrifen.filemanager.ui.apkextractor

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

internal class ApkExtractorTabsContent(
    private val selectedTab: MutableIntState
) {
    @Composable
    operator fun invoke() {
        // Any value other than 0 or 1 selects neither tab.
        Tab(
            selected = selectedTab.intValue == 0,
            onClick = { selectedTab.intValue = 0 },
            text = { Text("APP TERINSTAL") }
        )
        Tab(
            selected = selectedTab.intValue == 1,
            onClick = { selectedTab.intValue = 1 },
            text = { Text("HASIL EKSTRAK") }
        )
    }
}
