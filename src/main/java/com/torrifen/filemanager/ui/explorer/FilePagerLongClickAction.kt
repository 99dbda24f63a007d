/*
 * Binds one file to a long-click callback, giving a no-argument action that calls the callback
 * with that file.
 */
package com.torrifen.filemanager.ui.explorer

import com.torrifen.filemanager.data.model.FileEntity

internal class FilePagerLongClickAction(private val onFileLongClick: (FileEntity) -> Unit,private val file: FileEntity) : () -> Unit {
   override fun invoke() {
       return onFileLongClick(file)
   }

}
