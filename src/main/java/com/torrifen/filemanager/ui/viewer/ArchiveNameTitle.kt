/*
 * Shows the viewer title on one line, ellipsized: the archive name, followed by the current path
 * when one is set.
 */
package com.torrifen.filemanager.ui.viewer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.style.TextOverflow

@Composable
internal fun ArchiveNameTitle(archiveName: String, currentPath: MutableState<String>) {

    Text(
        if (pathValue(currentPath).isBlank()) {
            archiveName
        } else {
            "$archiveName/${pathValue(currentPath).trimEnd('/')}"
        },
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
