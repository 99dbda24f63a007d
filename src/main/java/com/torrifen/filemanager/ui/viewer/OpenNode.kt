package com.torrifen.filemanager.ui.viewer

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.repository.ArchiveRepository
import com.torrifen.filemanager.utils.FileOpener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** A folder becomes the current path; a file is extracted to the cache and handed to another app. */
internal suspend fun openNode(
    context: Context,
    snackbarHost: SnackbarHostState,
    currentPath: MutableState<String>,
    filePath: String,
    password: MutableState<String>,
    node: ArchiveNode,
) {
    if (node.isDirectory) {
        setPathValue(currentPath, node.fullPath)
        return
    }
    try {
        val file = withContext(Dispatchers.IO) {
            ArchiveRepository.extractEntry(filePath, node.fullPath, password.value, File(context.cacheDir, "archive_viewer"))
        }
        FileOpener.openFile(context, file.absolutePath)
    } catch (e: Exception) {
        snackbarHost.showSnackbar(e.message ?: "Gagal membuka ${node.name}")
    }
}
