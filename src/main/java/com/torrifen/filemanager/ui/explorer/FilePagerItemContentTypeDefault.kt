/*
 * Returns null for any item; FilePagerList passes it to FilePagerItemContentType as the default
 * per-item value.
 */
package com.torrifen.filemanager.ui.explorer

// Default per-item lambda of the lazy list: no value for any item.
object FilePagerItemContentTypeDefault : (Any?) -> Any? {
    /**
     * Ignores its argument; a null result means no per-item value.
     */
    override fun invoke(item: Any?): Any? {
        return null

    }
}
