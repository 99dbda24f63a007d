/*
 * Back button that steps up the in-archive path while it is non-blank and leaves the viewer only
 * from the root.
 */
package com.torrifen.filemanager.ui.viewer

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun BackNavigationButton(
    onBack: () -> Unit,
    currentPath: MutableState<String>,
) {
    IconButton(onClick = {
        if (pathValue(currentPath).isNotBlank()) {
            setPathValue(currentPath, parentPathOf(pathValue(currentPath)))
        } else {
            onBack()
        }
    }) { backButtonIcon() }
}
