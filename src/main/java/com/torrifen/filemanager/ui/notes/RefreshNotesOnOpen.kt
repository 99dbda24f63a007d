/*
 * Run by the notes screen's first LaunchedEffect, so the list fills when the screen appears.
 */
package com.torrifen.filemanager.ui.notes

import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.repository.NoteFile
import com.torrifen.filemanager.data.repository.NotesRepository

/**
 * Only forwards to refreshNotes, adding no dispatcher switch of its own.
 */
suspend fun refreshNotesOnOpen(
    repository: NotesRepository,
    notes: MutableState<List<NoteFile>>
) {
    // Cancelling that effect cancels the read, and then no state is written.
    refreshNotes(repository, notes)
}
