/*
 * Adapts a per-file content-type function to the index-based form that lazy lists take, reading
 * each file from the captured list.
 */
package com.torrifen.filemanager.ui.explorer

import com.torrifen.filemanager.data.model.FileEntity

class FilePagerItemContentType(private val contentType: (FileEntity) -> Any?,private val items: List<FileEntity>)
   : (Int) -> Any? {
   override fun invoke(index: Int): Any? {
          return contentType(items[index])
    }
}
