/*
 * Adapts a per-item content-type function into a lookup by position in items.
 */
package com.torrifen.filemanager.ui.notes

class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
