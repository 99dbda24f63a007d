/*
 * Renders one pane's entries as a lazy column that fills the available space, with one item per
 * entry of files.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torrifen.filemanager.data.model.FileEntity

/** A pane's rows, keyed by path. */
@Composable
internal fun FilePagerList(
    files: List<FileEntity>,
    onFileClick: (FileEntity) -> Unit,
    onFileSelect: (FileEntity) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The count comes from files, and that same list goes to the key, content-type and content
        // helpers, so all of them index one snapshot.
        items(
            count = files.size,
            key = FilePagerItemKey({ it.path }, files),
            contentType = FilePagerItemContentType(FilePagerItemContentTypeDefault, files),
            itemContent = { FilePagerItemContent(files, onFileClick, onFileSelect)(this, it) },
        )
    }
}
