/*
 * Opens an entry inside an archive by handing every argument to openArchiveEntry with isLeft fixed
 * to true. Both panes' archive states go along unchanged, as do the image viewer, video player and
 * editor callbacks. Any password request is raised and answered through the shared request and
 * input states.
 */
package com.torrifen.filemanager.ui.explorer

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.torrifen.filemanager.data.model.FileEntity
import com.torrifen.filemanager.ui.editor.ArchiveEditTarget

/** Buka entri arsip pada panel kiri. */
internal suspend fun openFileEntryArchive(
    file: FileEntity,
    context: Context,
    onNavigateToImageViewer: (String) -> Unit,
    onNavigateToVideoPlayer: (String) -> Unit,
    onNavigateToEditor: (String, ArchiveEditTarget) -> Unit,
    leftArchiveState: State<ArchivePaneState?>,
    rightArchiveState: State<ArchivePaneState?>,
    viewModel: ExplorerViewModel,
    archivePasswordRequest: MutableState<ArchivePasswordRequest?>,
    archivePasswordInput: MutableState<String>,
) {
    openArchiveEntry(
        context, onNavigateToImageViewer, onNavigateToVideoPlayer, onNavigateToEditor,
        leftArchiveState, rightArchiveState, viewModel,
        archivePasswordRequest, archivePasswordInput,
        isLeft = true, entry = file
    )
}
