/*
 * Draws a back-arrow icon button whose tap runs the caller's onBackToExplorer callback; it keeps
 * no state of its own.
 */
package com.torrifen.filemanager.ui.notes

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun BackToExplorerButton(onBackToExplorer: () -> Unit) {
    // With contentDescription null, the icon carries no text label for accessibility services.
    IconButton(onClick = onBackToExplorer) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
}
