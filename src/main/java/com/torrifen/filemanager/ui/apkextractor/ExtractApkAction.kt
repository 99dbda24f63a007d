/*
 * Runs the APK extraction on the IO dispatcher and sets a shared busy flag around it. It then
 * shows the outcome in a snackbar, and clears the selected app only when the extraction succeeds.
 */
package com.torrifen.filemanager.ui.apkextractor

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun extractApkAction(
    isExtracting: MutableState<Boolean>,
    app: InstalledAppItem,
    snackbarHostState: SnackbarHostState,
    selectedApp: MutableState<InstalledAppItem?>,
) {
    isExtracting.value = true

    val outcome = withContext(Dispatchers.IO) {
        extractApkResult(app)
    }

    // Cleared before the snackbar, because showSnackbar suspends until dismissal and would keep
    // the flag set meanwhile.
    isExtracting.value = false

    outcome
        .onSuccess { result ->
            selectedApp.value = null
            snackbarHostState.showSnackbar(
                "Berhasil ekstrak ${result.copiedFiles.size} APK ke ${result.outputDir}",
            )
        }
        .onFailure { error ->
            snackbarHostState.showSnackbar(error.message ?: "Gagal ekstrak APK")
        }
}
