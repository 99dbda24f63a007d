/*
 * Keeps the edited name in local state and calls onRename only for a usable name; the caller
 * decides when the dialog closes.
 */
package com.torrifen.filemanager.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** Asks a new name for [currentName]; OK passes it on unless it is blank or unchanged. */
@Composable
fun RenameDialog(currentName: String, onDismiss: () -> Unit, onRename: (String) -> Unit) {
    // Seeded from currentName on first composition only; later changes to currentName do not reset
    // the field while the dialog stays shown.
    var name by remember { mutableStateOf(currentName) }
    // Whitespace-only input counts as blank, but "a.txt " differs from "a.txt" and is passed on.
    // OK with unusable input leaves the dialog open.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Ganti Nama") },
        text = { OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true) },
        confirmButton = {
            TextButton(onClick = { if (name.isNotBlank() && name != currentName) onRename(name) }, content = RenameDialogButtons.okLabel)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = RenameDialogButtons.cancelLabel) },
    )
}
