/*
 * Mounts an archive file into the left pane by passing its path and name to mountArchive, with an
 * empty parts list and a null last argument. Password prompting uses the two states passed in.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.model.FileEntity

/** Mount file arsip ke panel kiri. */
internal suspend fun mountFileEntryArchive(
    file: FileEntity,
    viewModel: ExplorerViewModel,
    archivePasswordRequest: MutableState<ArchivePasswordRequest?>,
    archivePasswordInput: MutableState<String>,
) {
    mountArchive(viewModel, archivePasswordRequest, archivePasswordInput,
        isLeft = true, archivePath = file.path, archiveName = file.name,
        parts = emptyList(), null)
}
