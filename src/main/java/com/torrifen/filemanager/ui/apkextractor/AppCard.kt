/*
 * Draws one installed app as a clickable card with an Android icon and the app's label, package
 * name and version.
 */
package com.torrifen.filemanager.ui.apkextractor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Android
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torrifen.filemanager.ui.theme.MTPrimary

@Composable
fun AppCard(app: InstalledAppItem, onClick: () -> Unit) {
    // The whole card is the click target; onClick comes from the caller.
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // Decorative icon, so contentDescription is null and screen readers skip it.
            Icon(Icons.Filled.Android, contentDescription = null, tint = MTPrimary)
            Column(Modifier.padding(start = 12.dp)) {
                Text(app.label, fontWeight = FontWeight.SemiBold)
                Text(app.packageName, style = MaterialTheme.typography.bodySmall)
                // An empty versionName leaves only the prefix.
                Text("Versi ${app.versionName}", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
