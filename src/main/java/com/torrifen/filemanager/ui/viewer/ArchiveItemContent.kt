package com.torrifen.filemanager.ui.viewer

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.torrifen.filemanager.utils.toReadableSize
import kotlinx.coroutines.CoroutineScope

/** One row of the archive list; a click opens the folder or the file. */
@Composable
internal fun ArchiveItemContent(
    node: ArchiveNode,
    scope: CoroutineScope,
    context: Context,
    filePath: String,
    snackbarHost: SnackbarHostState,
    currentPath: MutableState<String>,
    password: MutableState<String>,
) {
    val onClick = remember(node) { OpenNodeAction(scope, node, context, snackbarHost, currentPath, filePath, password) }
    ListItem(
        headlineContent = { Text(node.name) },
        supportingContent = if (node.isDirectory) null else { { Text(node.size.toReadableSize()) } },
        leadingContent = {
            Icon(if (node.isDirectory) Icons.Filled.Folder else Icons.AutoMirrored.Filled.InsertDriveFile, contentDescription = null)
        },
        modifier = Modifier.clickable(onClick = onClick),
    )
}
