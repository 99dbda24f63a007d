/*
 * Renders a back-arrow icon button, mirrored in right-to-left layouts, that calls onBack when
 * tapped.
 */
package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun BackButtonIcon(
    onBack: () -> Unit,
) {
    IconButton(onClick = onBack) {
        // The content description is the label screen readers announce.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
