package com.torrifen.filemanager.data.model

/**
 * One row of a pane: a file or folder on disk, or an entry inside an open archive (then path is
 * the entry's inner path, and a folder's path ends with '/').
 */
data class FileEntity(
    val name: String,
    val path: String,
    val isDirectory: Boolean,
    val size: Long,
    val lastModified: Long,
)
