/*
 * Creates a key through the view model and reports the outcome in a snackbar. The create dialog is
 * closed only on success, so it stays open after a failure.
 */
package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.model.SignatureKeyCreateRequest

suspend fun createSignatureKeyAction(
    viewModel: SignatureKeyManagerViewModel,
    request: SignatureKeyCreateRequest,
    snackbarHostState: SnackbarHostState,
    showCreateDialog: MutableState<Boolean>,
) {
    val result = viewModel.createKey(request)
    val message = if (result.isFailure) {
        // A failure whose exception has a null message falls back to fixed text.
        result.exceptionOrNull()?.message ?: "Gagal membuat kunci"
    } else {
        showCreateDialog.value = false
        "Kunci berhasil dibuat"
    }
    snackbarHostState.showSnackbar(message)
}
