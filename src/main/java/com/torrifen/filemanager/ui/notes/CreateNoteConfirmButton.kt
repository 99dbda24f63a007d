/*
 * Renders a Create button that closes the dialog, creates a note from the entered name off the
 * main thread, reloads the note list and selects the new note.
 */
package com.torrifen.filemanager.ui.notes

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.repository.NoteFile
import com.torrifen.filemanager.data.repository.NotesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun CreateNoteConfirmButton(
    scope: CoroutineScope,
    repository: NotesRepository,
    showCreateDialog: MutableState<Boolean>,
    newNoteName: MutableState<String>,
    notes: MutableState<List<NoteFile>>,
    selectedNotePath: MutableState<String?>,
) {
    TextButton(
        onClick = {
            showCreateDialog.value = false
            scope.launch {
                // The dialog is already hidden here; if createNote throws, the coroutine stops and
                // the list and selection stay unchanged.
                val created = withContext(Dispatchers.IO) {
                    repository.createNote(newNoteName.value)
                }
                // The reload waits for creation to finish, so the fetched list can include the new
                // note before its path is selected.
                notes.value = withContext(Dispatchers.IO) { repository.getNotes() }
                selectedNotePath.value = created.absolutePath
            }
        },
    ) { Text("Create") }
}
