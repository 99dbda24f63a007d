/*
 * Three RowScope label lambdas for cancel, file and folder, each drawing fixed text in MTPrimary
 * so it can be passed straight as TextButton content.
 */
package com.torrifen.filemanager.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.torrifen.filemanager.ui.theme.MTPrimary

/**
 * Objek singleton untuk lambda composable.
 */
internal object CreateDialogButtons {
    /**
     * These lambdas capture no state, so a single shared instance can serve every caller;
     * reassigning one changes it everywhere.
     */
    internal var cancelLabel: @Composable RowScope.() -> Unit =
        {
            Text("MEMBATALKAN", color = MTPrimary)
        }

    /**
     * Paired with folderLabel below; the two differ only in their text.
     */
    internal var fileLabel: @Composable RowScope.() -> Unit =
        {
            Text("FILE", color = MTPrimary)
        }

    internal var folderLabel: @Composable RowScope.() -> Unit =
        {
            Text("FOLDER", color = MTPrimary)
        }
}
