package com.torrifen.filemanager.ui.viewer

/** Yields null for every item. */
object ArchiveItemsContentTypeNone : (Any?) -> Nothing? {
    /**
     * The argument is never read, so even a null item gives null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
