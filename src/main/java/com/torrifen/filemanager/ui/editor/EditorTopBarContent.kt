/*
 * Builds the editor's top app bar. The title shows the file name, and the navigation slot calls
 * onBack. The actions slot gets the save scope and callback, content, view model and snackbar
 * host. Each slot builds its helper object and invokes it at once; the actions helper receives the
 * bar's RowScope so its items lay out in the action row.
 */
package com.torrifen.filemanager.ui.editor

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class EditorTopBarContent(
    private val fileName: State<String>,
    private val onBack: () -> Unit,
    private val scope: CoroutineScope,
    private val onSaveOverride: suspend (String) -> Boolean,
    private val content: State<String>,
    private val viewModel: EditorViewModel,
    private val snackbarHostState: SnackbarHostState,
) : @Composable () -> Unit {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        TopAppBar(
            title = { EditorTopBarTitle(fileName = fileName)() },
            navigationIcon = { EditorTopBarNavigation(onBack = onBack)() },
            actions = { EditorTopBarActions(
                scope = scope,
                onSaveOverride = onSaveOverride,
                content = content,
                viewModel = viewModel,
                snackbarHostState = snackbarHostState,
            )(this) }
        )
    }
}
