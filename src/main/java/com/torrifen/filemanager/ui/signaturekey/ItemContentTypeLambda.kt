/*
 * Turns a content-type function on items into one on indexes by looking up items[index]; an index
 * out of range throws.
 */
package com.torrifen.filemanager.ui.signaturekey

import com.torrifen.filemanager.data.model.SignatureKeyEntry

internal class ItemContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<SignatureKeyEntry>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
