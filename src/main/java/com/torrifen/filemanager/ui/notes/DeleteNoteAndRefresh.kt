/*
 * Removes one note through the repository, then reloads the shared notes state so the list no
 * longer shows it.
 */
package com.torrifen.filemanager.ui.notes

import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.repository.NoteFile
import com.torrifen.filemanager.data.repository.NotesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteNoteAndRefresh(
    repository: NotesRepository,
    note: NoteFile,
    notes: MutableState<List<NoteFile>>
) {
    // Deletion is file work, so it runs on the IO dispatcher instead of the caller's thread.
    withContext(Dispatchers.IO) {
        repository.deleteNote(note.path)
    }
    // This runs only after deletion returns, because withContext suspends until its block
    // finishes.
    refreshNotes(repository, notes)
}
