package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torrifen.filemanager.data.model.SignatureKeyEntry
import com.torrifen.filemanager.ui.theme.MTPrimary

@Composable
fun SignatureKeyRow(item: SignatureKeyEntry, onDelete: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Key, contentDescription = null, tint = MTPrimary)
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(item.name, style = MaterialTheme.typography.bodyLarge)
            Text(item.path, style = MaterialTheme.typography.bodySmall, maxLines = 1)
        }
        SignatureKeyTypeLabel(item)
        IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, contentDescription = "Hapus ${item.name}") }
    }
}
