/*
 * Runs the notes list screen, with all of its state in remembered MutableStates: the loaded list,
 * the path waiting to be opened, the note awaiting delete confirmation, and the create dialog's
 * flag and name. The list is filled on entry and re-read through the refresh helpers in the
 * screen's coroutine scope. The list never calls onOpenNote directly. Instead, a path is written
 * into selectedNotePath, which NoteItem and CreateNoteConfirmButton receive, and an effect hands
 * that path on.
 */
package com.torrifen.filemanager.ui.notes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.torrifen.filemanager.data.repository.NoteFile
import com.torrifen.filemanager.data.repository.NotesRepository
import com.torrifen.filemanager.ui.components.ConfirmDeleteDialog
import kotlinx.coroutines.launch

/** Lists the notes; a tap (or a newly created note) goes to [onOpenNote], a long press asks to delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotesScreen(onBack: () -> Unit, onOpenNote: (String) -> Unit) {
    val context = LocalContext.current
    // Created once per entry into composition and reused by every load, create and delete.
    val repository = remember { NotesRepository(context) }
    val scope = rememberCoroutineScope()
    val notes = remember { mutableStateOf<List<NoteFile>>(emptyList()) }
    val selectedNotePath = remember { mutableStateOf<String?>(null) }
    val noteToDelete = remember { mutableStateOf<NoteFile?>(null) }
    val showCreateDialog = remember { mutableStateOf(false) }
    val newNoteName = remember { mutableStateOf("") }

    // The key is the remembered repository, so the first load runs once per entry into
    // composition.
    LaunchedEffect(repository) { refreshNotesOnOpen(repository, notes) }
    LaunchedEffect(selectedNotePath.value) {
        // Clearing the path before calling onOpenNote lets the same note be chosen again. The
        // rerun that the null value triggers returns at once.
        val path = selectedNotePath.value ?: return@LaunchedEffect
        selectedNotePath.value = null
        onOpenNote(path)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Catatan") },
                navigationIcon = { BackToExplorerButton(onBack) },
                actions = {
                    IconButton(onClick = { scope.launch { refreshNotesOnClick(repository, notes) } }) {
                        Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
                    }
                },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { showCreateDialog.value = true }) {
                Icon(Icons.Filled.Add, contentDescription = "Catatan Baru")
            }
        },
    ) { padding ->
        val list = notes.value
        // The message shows when the list is empty. The LazyColumn below is composed in both cases
        // and then simply has no rows.
        if (list.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { Text("Belum ada catatan") }
        }
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            // Rows are keyed by note path through the lambda given to ItemKeyLambda.
            items(
                count = list.size,
                key = ItemKeyLambda({ (it as NoteFile).path }, list),
                contentType = ItemContentTypeLambda(NullContentType, list),
            ) { index -> NoteItem(list, index, selectedNotePath, noteToDelete) }
        }
    }

    // Cancel and outside taps only hide the dialog, and newNoteName keeps what was typed for the
    // next opening.
    if (showCreateDialog.value) {
        AlertDialog(
            onDismissRequest = { showCreateDialog.value = false },
            title = { Text("Catatan Baru") },
            text = {
                OutlinedTextField(
                    value = newNoteName.value,
                    onValueChange = { newNoteName.value = it },
                    placeholder = { Text("Nama catatan") },
                    singleLine = true,
                )
            },
            confirmButton = { CreateNoteConfirmButton(scope, repository, showCreateDialog, newNoteName, notes, selectedNotePath) },
            dismissButton = { TextButton(onClick = { showCreateDialog.value = false }) { Text("Batal") } },
        )
    }

    // Confirm clears noteToDelete first, which closes the dialog at once. The coroutine keeps the
    // captured note for the delete and the reload.
    noteToDelete.value?.let { note ->
        ConfirmDeleteDialog(
            name = note.name,
            onConfirm = {
                noteToDelete.value = null
                scope.launch { deleteNoteAndRefresh(repository, note, notes) }
            },
            onDismiss = { noteToDelete.value = null },
        )
    }
}
