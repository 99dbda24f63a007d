/*
 * Click handler that writes its item into the shared keyToDelete state, so any composable reading
 * that state recomposes.
 */
package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.runtime.MutableState

import com.torrifen.filemanager.data.model.SignatureKeyEntry

internal class DeleteKeyClickHandler(
    private val item: SignatureKeyEntry,
    private val keyToDelete: MutableState<SignatureKeyEntry?>,
) : () -> Unit {
    override fun invoke() {
        keyToDelete.value = item
    }
}
