/*
 * Supplies the top bar's action buttons inside the row the bar provides: first a search toggle
 * whose icon follows the search state, then a refresh button. Each is a 32 dp button holding a 20
 * dp icon.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class MTTopBarActions(private val onSearchToggle: () -> Unit,
                                              private val onRefresh: () -> Unit,
                                              private val isSearchActive: Boolean) :@Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {

        // A new MTTopBarSearchIcon is built and invoked at once, so this button shows Close while
        // search is active and Search otherwise.
        IconButton(onClick = onSearchToggle, modifier = Modifier.size(32.dp), content = { MTTopBarSearchIcon(isSearchActive)() })
        // Refresh only calls the callback, and the button carries the text description "Refresh"
        // for accessibility.
        IconButton(onClick = onRefresh, modifier = Modifier.size(32.dp)) {
            Icon(Icons.Default.Refresh, "Refresh", modifier = Modifier.size(20.dp))
        }

    }
}
