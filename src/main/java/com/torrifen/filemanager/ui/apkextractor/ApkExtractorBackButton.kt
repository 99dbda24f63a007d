/*
 * Draws a back-arrow icon button that calls the onBack callback given at construction.
 */
package com.torrifen.filemanager.ui.apkextractor

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class ApkExtractorBackButton(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The content description is null, so no label is announced.
        IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, null) }
    }
}
