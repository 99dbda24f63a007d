/*
 * Content-type function that returns null for any item, so no item gets a type of its own.
 */
package com.torrifen.filemanager.ui.signaturekey

internal object DefaultItemContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
