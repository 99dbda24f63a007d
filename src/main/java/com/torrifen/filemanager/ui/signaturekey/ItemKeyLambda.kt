/*
 * Turns a key function on items into one on indexes; the index must lie within items.
 */
package com.torrifen.filemanager.ui.signaturekey

import com.torrifen.filemanager.data.model.SignatureKeyEntry

internal class ItemKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<SignatureKeyEntry>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
