/*
 * Suspending bridge that passes its arguments to openNode, moving node from first to last place.
 */
package com.torrifen.filemanager.ui.viewer

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

internal suspend fun openNodeLaunchBody(
    node: ArchiveNode,
    context: Context,
    snackbarHost: SnackbarHostState,
    currentPath: MutableState<String>,
    filePath: String,
    password: MutableState<String>,
) {
    // Called from the coroutine that OpenNodeAction launches.
    openNode(context, snackbarHost, currentPath, filePath, password, node)
}
