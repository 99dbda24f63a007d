/*
 * Shows the file name from a State on one line with an ellipsis, recomposing when that State
 * changes.
 */
package com.torrifen.filemanager.ui.editor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextOverflow

internal class EditorTopBarTitle(
    private val fileName: State<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(fileName.value, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
