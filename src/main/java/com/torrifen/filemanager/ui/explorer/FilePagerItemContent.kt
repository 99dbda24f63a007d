/*
 * Renders one row of a lazy list by index. It looks up the file in the captured list and hands it
 * to FileRow, with a click action and a long-click action each bound to that file.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.torrifen.filemanager.data.model.FileEntity
import com.torrifen.filemanager.ui.components.FileRow

class FilePagerItemContent(private val items: List<FileEntity>,
                                   private val onFileClick: (FileEntity) -> Unit,
                                   private val onFileLongClick: (FileEntity) -> Unit,) : @Composable (LazyItemScope, Int) -> Unit {
   @Composable
   override fun invoke(scope: LazyItemScope, index: Int) {
       // The index must lie within items or this throws, so the item count given to the lazy list
       // must match this same list.
       val item = items[index]
       // Click handlers are remembered per callback and item.
       FileRow(fileEntity = item,
               onClick  =   remember(onFileClick, item) { FilePagerClickAction(onFileClick,item) },
               onLongClick = remember(onFileLongClick, item) { FilePagerLongClickAction(onFileLongClick,item) }
           ,)

    }

}
