/*
 * Gives every installed-app row the same content type, null, so the list treats all rows as one
 * kind.
 */
package com.torrifen.filemanager.ui.apkextractor

internal class ApkExtractorItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
