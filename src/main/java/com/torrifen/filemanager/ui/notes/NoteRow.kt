/*
 * Draws one row of the notes list: an icon, the note's name and its last-modified time. The
 * combinedClickable comes before the padding, so the padded area also takes the tap and the long
 * press. Both go straight to the callbacks.
 */
package com.torrifen.filemanager.ui.notes

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Notes
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.torrifen.filemanager.data.repository.NoteFile
import com.torrifen.filemanager.ui.theme.MTPrimary
import java.text.DateFormat
import java.util.Date

@Composable
fun NoteRow(file: NoteFile, onClick: () -> Unit, onLongClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative only, and the null contentDescription keeps it out of
        // accessibility output.
        Icon(Icons.AutoMirrored.Filled.Notes, contentDescription = null, tint = MTPrimary)
        Spacer(Modifier.width(16.dp))
        Column {
            // Long names stay on one line and end in an ellipsis.
            Text(file.name, maxLines = 1, overflow = TextOverflow.Ellipsis, color = MaterialTheme.colorScheme.onBackground)
            // lastModified is read as epoch milliseconds. The formatter uses the device's default
            // locale and time zone with a medium date and a short time, and it is created anew on
            // each composition.
            Text(
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(file.lastModified)),
                style = MaterialTheme.typography.bodySmall,
                color = Color.Gray,
            )
        }
    }
}
