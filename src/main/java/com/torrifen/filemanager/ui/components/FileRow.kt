/*
 * Lays out one entry as a clickable row: an icon picked by isDirectory, the name cut to one line
 * with an ellipsis, and an optional second line of details. Tap and long press reach the two
 * callbacks through combinedClickable. Padding is applied after it, so the touch area includes the
 * padded space.
 */
package com.torrifen.filemanager.ui.components

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.torrifen.filemanager.data.model.FileEntity
import com.torrifen.filemanager.utils.toReadableSize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A pane row: folder or file icon, the name, and the size and date of a file. */
@Composable
fun FileRow(fileEntity: FileEntity, onClick: () -> Unit, onLongClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so accessibility services skip the icon and rely on the name
        // text.
        Icon(
            if (fileEntity.isDirectory) Icons.Default.Folder else Icons.AutoMirrored.Filled.InsertDriveFile,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.width(8.dp))
        Column {
            Text(fileEntity.name, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
            // listOfNotNull drops absent parts: a folder never shows a size, and a lastModified of
            // 0 or less shows no date. A folder with no date therefore gives an empty list and no
            // second line. The date uses the device locale with a two-digit year and 24-hour time.
            val details = listOfNotNull(
                fileEntity.size.toReadableSize().takeUnless { fileEntity.isDirectory },
                fileEntity.lastModified.takeIf { it > 0 }?.let { SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault()).format(Date(it)) },
            )
            if (details.isNotEmpty()) Text(details.joinToString(" · "), style = MaterialTheme.typography.labelSmall)
        }
    }
}
