/*
 * Replaces the whole notes list with a fresh read rather than merging into it.
 */
package com.torrifen.filemanager.ui.notes

import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.repository.NoteFile
import com.torrifen.filemanager.data.repository.NotesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the notes on the IO dispatcher and puts them in [notes]. */
suspend fun refreshNotes(
    repository: NotesRepository,
    notes: MutableState<List<NoteFile>>
) {
    // The state is written only after the read returns, in the caller's context. A read that
    // throws leaves the old list in place.
    notes.value = withContext(Dispatchers.IO) { repository.getNotes() }
}
