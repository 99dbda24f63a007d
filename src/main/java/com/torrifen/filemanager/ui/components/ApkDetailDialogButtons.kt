/*
 * Holds the cancel and install labels that ApkDetailDialog passes as TextButton content; each is a
 * RowScope lambda drawing fixed text in an inline colour.
 */
package com.torrifen.filemanager.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Objek singleton untuk lambda composable.
 */
internal object ApkDetailDialogButtons {
    /**
     * The leading FF in 0xFF64B5F6 is the alpha byte, so the text is fully opaque; without it the
     * label would be transparent.
     */
    internal var cancelLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "BATAL",
                color = Color(0xFF64B5F6),
            )
        }

    /**
     * The same colour literal is repeated here, so a colour change has to be made in both labels.
     */
    internal var installLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "INSTAL",
                color = Color(0xFF64B5F6),
            )
        }
}
