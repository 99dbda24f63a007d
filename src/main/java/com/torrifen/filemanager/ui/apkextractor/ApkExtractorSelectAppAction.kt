package com.torrifen.filemanager.ui.apkextractor

import androidx.compose.runtime.MutableState

/**
 * Setter state setelah klik kartu aplikasi: selectedApp = app.
 */
internal class ApkExtractorSelectAppAction(
    private val app: InstalledAppItem,
    private val selectedApp: MutableState<InstalledAppItem?>
) : () -> Unit {
    /**
     * Replaces any earlier selection. Picking the same app again stores it again.
     */
    override fun invoke() {
        selectedApp.value = app
    }
}
