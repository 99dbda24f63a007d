/*
 * Renders the lazy-list row at index for a signature key, pairing the entry with a delete handler
 * built from it and keyToDelete.
 */
package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.torrifen.filemanager.data.model.SignatureKeyEntry

@Composable
internal fun LazyItemScope.ItemContent(
    items: List<SignatureKeyEntry>,
    index: Int,
    keyToDelete: MutableState<SignatureKeyEntry?>,
) {
    // index must lie within items, the same list whose size the lazy list was given; otherwise
    // this throws.
    val item = items[index]
    // Keyed on item, so one handler is reused across recompositions, and a new one is made when a
    // different entry lands at this index.
    val onDelete =
        remember(item) {
            DeleteKeyClickHandler(item, keyToDelete)
        }
    SignatureKeyRow(item, onDelete)
}
