/*
 * Draws the bottom action bar: five icon buttons spread evenly across the full width. Each tap
 * only calls its matching callback, so the bar holds no state and the caller decides what every
 * action does.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** One icon button per action of the active pane. */
@Composable
internal fun MTBottomBar(
    onUp: () -> Unit,
    onSecondary: () -> Unit,
    onCreate: () -> Unit,
    onTertiary: () -> Unit,
    onNavigateUp: () -> Unit,
) {
    // Surface gives the bar its background and content colour from the current theme.
    Surface {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            // onUp and onNavigateUp are separate callbacks that the bar never links; each button
            // calls only its own callback.
            IconButton(onClick = onUp) { Icon(Icons.Default.ArrowUpward, "Up") }
            IconButton(onClick = onSecondary) { Icon(Icons.Default.SwapHoriz, "Secondary") }
            IconButton(onClick = onCreate) { Icon(Icons.Default.Add, "Buat") }
            IconButton(onClick = onTertiary) { Icon(Icons.Default.MoreHoriz, "Tertiary") }
            // The second argument of each Icon is its content description, which accessibility
            // services read; it is the bar's only text.
            IconButton(onClick = onNavigateUp) { Icon(Icons.Default.KeyboardArrowUp, "Navigate up") }
        }
    }
}
