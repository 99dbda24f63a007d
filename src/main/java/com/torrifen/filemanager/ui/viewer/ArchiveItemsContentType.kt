/*
 * Wraps a per-item content-type function so it can be looked up by list index instead.
 */
package com.torrifen.filemanager.ui.viewer

class ArchiveItemsContentType : (Int) -> Any? {
    private val contentType: (Any?) -> Any?
    private val items: List<Any?>

    constructor(contentType: (Any?) -> Any?, items: List<Any?>) {
        this.contentType = contentType
        this.items = items
    }

    /**
     * An index outside items throws from the list access.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
