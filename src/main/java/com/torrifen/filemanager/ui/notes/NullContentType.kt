package com.torrifen.filemanager.ui.notes

// Default content type for list items: every item has none.
object NullContentType : (Any?) -> Nothing? {
    /**
     * Returning null puts every item in one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
