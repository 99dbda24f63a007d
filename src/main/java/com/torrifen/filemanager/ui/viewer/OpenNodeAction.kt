/*
 * Bundles everything needed to open one archive node into a no-argument callable, so a click
 * handler can start the open on the given coroutine scope.
 */
package com.torrifen.filemanager.ui.viewer

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenNodeAction(
    val scope: CoroutineScope,
    val node: ArchiveNode,
    val context: Context,
    val snackbarHost: SnackbarHostState,
    val currentPath: MutableState<String>,
    val filePath: String,
    val password: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        // launch returns at once; the open runs later in scope and is cancelled with it.
        scope.launch { openNodeLaunchBody(node, context, snackbarHost, currentPath, filePath, password) }
    }
}
