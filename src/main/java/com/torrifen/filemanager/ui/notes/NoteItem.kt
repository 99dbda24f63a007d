/*
 * Shows the note at index as a NoteRow. A tap stores its path in selectedNotePath, and a long
 * press stores the whole note in noteToDelete.
 */
package com.torrifen.filemanager.ui.notes

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.repository.NoteFile

@Composable
fun LazyItemScope.NoteItem(
    items: List<NoteFile>,
    index: Int,
    selectedNotePath: MutableState<String?>,
    noteToDelete: MutableState<NoteFile?>
) {
    // Index must lie within items, or this lookup throws.
    val file = items[index]
    NoteRow(
        file = file,
        onClick = { selectedNotePath.value = file.path },
        onLongClick = { noteToDelete.value = file }
    )
}
