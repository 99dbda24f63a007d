package com.torrifen.filemanager.ui.viewer

/**
 * Private to this file; equality compares all four fields, including size.
 */
private data class ArchiveNode(
    val name: String,
    val fullPath: String,
    val isDirectory: Boolean,
    val size: Long,
)
