/*
 * Shows a slash-separated path as a horizontally scrollable row of tappable segments, each
 * reporting the path up to and including itself through onPathClick.
 */
package com.torrifen.filemanager.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun Breadcrumb(
    path: String,
    onPathClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false
) {
    // Remembered so the horizontal scroll offset survives recomposition when the path changes.
    val scrollState = rememberScrollState()
    // Dropping empty pieces collapses leading, trailing and doubled slashes: "/sdcard//Download/"
    // gives ["sdcard", "Download"], while "" or "/" gives none, leaving only the root slash.
    val components = path.split("/").filter { it.isNotEmpty() }
    
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState)
            .background(if (highlighted) Color.Gray.copy(alpha = 0.15f) else Color.Transparent)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Root separator
        Text(
            text = "/",
            modifier = Modifier.clickable { onPathClick("/") },
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp
        )
        
        // Each component is preceded by a gray, non-clickable slash, so the root slash is the only
        // clickable separator.
        components.forEachIndexed { index, component ->
            Text(
                text = "/",
                modifier = Modifier.padding(horizontal = 4.dp),
                color = Color.Gray,
                fontSize = 13.sp
            )
            
            // Rebuilt from the cleaned components, so index 1 above yields "/sdcard/Download",
            // with one leading slash and no trailing one, whatever the input's slashes.
            val currentPath = "/" + components.take(index + 1).joinToString("/")
            
            Text(
                text = component,
                modifier = Modifier.clickable { onPathClick(currentPath) },
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                maxLines = 1
            )
        }
    }
}
