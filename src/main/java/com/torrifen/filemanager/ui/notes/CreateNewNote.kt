/*
 * Creates a note through the repository, named by newNoteName's value as read at call time, and
 * returns its File.
 */
package com.torrifen.filemanager.ui.notes

import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.repository.NotesRepository
import java.io.File

suspend fun createNewNote(
    repository: NotesRepository,
    newNoteName: MutableState<String>
): File {
    return repository.createNote(newNoteName.value)
}
