/*
 * Adapts a per-item contentType function into an index-based one over the given list.
 */
package com.torrifen.filemanager.ui.apkextractor

internal class ApkExtractorItemsContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
