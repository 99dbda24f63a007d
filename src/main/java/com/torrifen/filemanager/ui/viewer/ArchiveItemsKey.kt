/*
 * Wraps a per-item key function so it can be looked up by list index, returning non-null keys.
 */
package com.torrifen.filemanager.ui.viewer

class ArchiveItemsKey : (Int) -> Any {
    private val key: (Any?) -> Any
    private val items: List<Any?>

    constructor(key: (Any?) -> Any, items: List<Any?>) {
        this.key = key
        this.items = items
    }

    override fun invoke(index: Int): Any = key(items[index])
}
