/*
 * Turns a per-file key function into an index-based one by reading the file from the captured
 * list.
 */
package com.torrifen.filemanager.ui.explorer

import com.torrifen.filemanager.data.model.FileEntity

class FilePagerItemKey(private val key: (FileEntity) -> Any,private val items: List<FileEntity>) : (Int) -> Any {
   override fun invoke(index: Int): Any {
      return key(items[index])
    }

}
