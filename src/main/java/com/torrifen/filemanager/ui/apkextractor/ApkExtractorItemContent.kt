/*
 * Draws one lazy-list row: the app's card, then a 6 dp gap; a tap stores that app in the shared
 * selectedApp state.
 */
package com.torrifen.filemanager.ui.apkextractor

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ApkExtractorItemContent(
    private val items: List<InstalledAppItem>,
    private val selectedApp: MutableState<InstalledAppItem?>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // An index outside items throws.
        val app = items[index]
        AppCard(
            app = app,
            onClick = remember(app) { ApkExtractorSelectAppAction(app, selectedApp) }
        )
        Spacer(Modifier.height(6.dp))
    }
}
