package com.torrifen.filemanager.ui.notes

import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.repository.NoteFile
import com.torrifen.filemanager.data.repository.NotesRepository

/**
 * Same forwarding as refreshNotesA; both update notes through refreshNotes.
 */
suspend fun refreshNotesB(
    repository: NotesRepository,
    notes: MutableState<List<NoteFile>>
) {
    refreshNotes(repository, notes)
}
