/*
 * Called from the notes screen's refresh button, inside a coroutine launched in the screen's
 * scope.
 */
package com.torrifen.filemanager.ui.notes

import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.repository.NoteFile
import com.torrifen.filemanager.data.repository.NotesRepository

/**
 * Same forwarding as refreshNotesOnOpen; both update notes through refreshNotes.
 */
suspend fun refreshNotesOnClick(
    repository: NotesRepository,
    notes: MutableState<List<NoteFile>>
) {
    refreshNotes(repository, notes)
}
