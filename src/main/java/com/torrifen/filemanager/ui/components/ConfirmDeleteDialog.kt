/*
 * Renders a delete confirmation that quotes the item's name; the dialog keeps no visibility state,
 * so closing it after either button or a dismiss request is left to the caller.
 */
package com.torrifen.filemanager.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Asks before [name] is deleted; only HAPUS runs [onConfirm]. */
@Composable
fun ConfirmDeleteDialog(name: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Hapus") },
        text = { Text("Hapus \"$name\"?") },
        confirmButton = { TextButton(onClick = onConfirm, content = ConfirmDeleteDialogButtons.deleteLabel) },
        dismissButton = { TextButton(onClick = onDismiss, content = ConfirmDeleteDialogButtons.cancelLabel) },
    )
}
