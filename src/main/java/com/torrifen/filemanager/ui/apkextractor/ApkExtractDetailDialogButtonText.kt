/*
 * Supplies a button's label inside a RowScope, choosing one of two texts from a flag fixed at
 * construction.
 */
package com.torrifen.filemanager.ui.apkextractor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ApkExtractDetailDialogButtonText(
    private val isExtracting: Boolean
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(if (isExtracting) "MENYIAPKAN..." else "EKSTRAK APK")
    }
}
