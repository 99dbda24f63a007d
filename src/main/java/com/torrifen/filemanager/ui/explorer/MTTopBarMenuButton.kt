/*
 * Draws a 32 dp icon button showing the vertical three-dot icon, and calls the given callback when
 * it is pressed.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class MTTopBarMenuButton(private val onMenuClick: () -> Unit) : @Composable () -> Unit{
    @Composable
    override fun invoke() {
        IconButton(onClick = onMenuClick, modifier = Modifier.size(32.dp)) {
            // At 18 dp, this icon is smaller than the 20 dp icons used in the other top bar
            // buttons.
            Icon(Icons.Default.MoreVert, "Menu", modifier = Modifier.size(18.dp))
        }
    }
}
