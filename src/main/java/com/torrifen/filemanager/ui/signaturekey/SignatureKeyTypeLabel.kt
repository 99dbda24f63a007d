/*
 * Renders a key entry's store type as a small semibold label, using the enum constant's name as
 * its text.
 */
package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torrifen.filemanager.data.model.SignatureKeyEntry
import com.torrifen.filemanager.data.model.SignatureStoreType

@Composable
fun SignatureKeyTypeLabel(item: SignatureKeyEntry) {
    Text(
        text = item.type.name,
        style = MaterialTheme.typography.labelMedium,
        color = if (item.type == SignatureStoreType.JKS) {
            MaterialTheme.colorScheme.primary
        } else {
            Color(0xFF2E7D32)
        },
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
    )
}
