package com.torrifen.filemanager.ui.viewer

/** Yields null for every item. */
object ArchiveItemsKeyNone : (Any?) -> Nothing? {
    /**
     * The argument is never read, so even a null item gives null.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
