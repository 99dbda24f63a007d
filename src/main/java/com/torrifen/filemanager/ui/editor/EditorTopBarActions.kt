/*
 * Implements the top bar's row-scoped actions as a class that is itself a composable function. It
 * draws one save button that launches save in the screen's coroutine scope. save writes through
 * EditorViewModel, then calls onSaveOverride, and reports the combined outcome in the snackbar.
 */
package com.torrifen.filemanager.ui.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EditorTopBarActions(
    private val scope: CoroutineScope,
    private val onSaveOverride: suspend (String) -> Boolean,
    private val content: State<String>,
    private val viewModel: EditorViewModel,
    private val snackbarHostState: SnackbarHostState,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        IconButton(onClick = { scope.launch { save() } }) { Icon(Icons.Filled.Save, contentDescription = "Simpan") }
    }

    private suspend fun save() {
        // Read once, so the file and the override get the same text; the override runs only
        // after the file was written.
        val text = content.value
        val saved = viewModel.save(text) && onSaveOverride(text)
        // showSnackbar suspends until the message goes away, so the launched coroutine lives that
        // long; a second tap meanwhile starts its own save.
        snackbarHostState.showSnackbar(if (saved) "File disimpan" else "Gagal menyimpan file")
    }
}
