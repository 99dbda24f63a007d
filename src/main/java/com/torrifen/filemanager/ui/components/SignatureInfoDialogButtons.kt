/*
 * Holds three RowScope label lambdas, each drawing one fixed uppercase text in an inline colour
 * for use as a TextButton's content.
 */
package com.torrifen.filemanager.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Objek singleton untuk lambda composable.
 */
internal object SignatureInfoDialogButtons {
    /**
     * The 0xFF64B5F6 colour is written out separately in each lambda rather than shared, so a
     * colour change must be made in all three.
     */
    internal var copyAllLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "SALIN SEMUA",
                color = Color(0xFF64B5F6),
            )
        }

    /**
     * closeLabel and compareLabel are built exactly like copyAllLabel; only the text differs
     * between the three.
     */
    internal var closeLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "TUTUP",
                color = Color(0xFF64B5F6),
            )
        }

    internal var compareLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "MEMBANDINGKAN",
                color = Color(0xFF64B5F6),
            )
        }
}
