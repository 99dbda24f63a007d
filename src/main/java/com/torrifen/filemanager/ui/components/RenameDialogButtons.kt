/*
 * Provides the cancel and OK labels RenameDialog passes as TextButton content.
 */
package com.torrifen.filemanager.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.torrifen.filemanager.ui.theme.MTPrimary

/**
 * Objek singleton untuk lambda composable.
 */
internal object RenameDialogButtons {
    /**
     * Both labels take their colour from MTPrimary, so changing that theme value recolours them
     * together.
     */
    internal var cancelLabel: @Composable RowScope.() -> Unit =
        {
            Text("BATAL", color = MTPrimary)
        }

    /**
     * okLabel fills the confirm button, which calls onRename only for a non-blank, changed name.
     */
    internal var okLabel: @Composable RowScope.() -> Unit =
        {
            Text("OK", color = MTPrimary)
        }
}
