/*
 * Draws a 21 dp theme-toggle icon tinted with the given text color. Because invoke is composable,
 * the instance can only be called from inside a composition.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class ThemeToggleIcon(
    private val isDarkMode: Boolean,
    private val textPrimary: Color,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (isDarkMode) Icons.Default.LightMode else Icons.Default.DarkMode,
            contentDescription = "Toggle Theme",
            modifier = Modifier.size(21.dp),
            tint = textPrimary
        )
    }
}
