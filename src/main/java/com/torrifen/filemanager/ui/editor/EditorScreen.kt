/*
 * Hosts the text editor. A LaunchedEffect loads the file into EditorViewModel, the top bar gets
 * the save wiring and the snackbar host, and the body shows the text field. All of them read the
 * same view model state.
 */
package com.torrifen.filemanager.ui.editor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

/** Edits the text of [filePath]; [onSaveOverride] runs after the file is written (e.g. back into an archive). */
@Composable
fun EditorScreen(
    viewModel: EditorViewModel,
    filePath: String,
    onSaveOverride: suspend (String) -> Boolean,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on filePath, so it runs again for a new path; load clears the old name and text first.
    LaunchedEffect(filePath) { viewModel.load(filePath) }

    Scaffold(
        topBar = {
            EditorTopBarContent(
                fileName = viewModel.fileName,
                onBack = onBack,
                scope = scope,
                onSaveOverride = onSaveOverride,
                content = viewModel.content,
                viewModel = viewModel,
                snackbarHostState = snackbarHostState,
            )()
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // remember keeps one text field object until the view model instance changes. Because
            // that object holds State objects, it still sees new text without being rebuilt.
            remember(viewModel) { EditorTextFieldContent(viewModel.fileName, viewModel, viewModel.content) }()
        }
    }
}
