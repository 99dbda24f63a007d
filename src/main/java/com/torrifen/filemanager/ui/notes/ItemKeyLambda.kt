/*
 * Turns a per-item key function into a lookup by position in items.
 */
package com.torrifen.filemanager.ui.notes

class ItemKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException before key runs.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
