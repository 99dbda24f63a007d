/*
 * Deletes the keystore at the entry's path through the view model and shows the result in a
 * snackbar.
 */
package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.model.SignatureKeyEntry

suspend fun deleteSignatureKeyAction(
    viewModel: SignatureKeyManagerViewModel,
    item: SignatureKeyEntry,
    snackbarHostState: SnackbarHostState,
    keyToDelete: MutableState<SignatureKeyEntry?>,
) {
    val deleted = viewModel.deleteKey(item.path)
    // The pending-delete selection is cleared whether or not deletion succeeded, and before the
    // snackbar suspends.
    keyToDelete.value = null
    val message = if (deleted) "Keystore dihapus" else "Gagal menghapus keystore"
    snackbarHostState.showSnackbar(message)
}
