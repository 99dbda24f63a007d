/*
 * Supplies the two labels ConfirmDeleteDialog uses, both drawn in the theme colour MTPrimary.
 */
package com.torrifen.filemanager.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.torrifen.filemanager.ui.theme.MTPrimary

/**
 * Objek singleton untuk lambda composable.
 */
internal object ConfirmDeleteDialogButtons {
    /**
     * One shared instance serves every caller, and because it is a var, reassigning it changes
     * this label wherever it is read.
     */
    internal var cancelLabel: @Composable RowScope.() -> Unit =
        {
            Text("BATAL", color = MTPrimary)
        }

    /**
     * deleteLabel fills the confirm button, the one that runs onConfirm in ConfirmDeleteDialog.
     */
    internal var deleteLabel: @Composable RowScope.() -> Unit =
        {
            Text("HAPUS", color = MTPrimary)
        }
}
