package com.torrifen.filemanager.ui.viewer

/**
 * Shared within the viewer; equality compares all four fields, including size.
 */
internal data class ArchiveNode(
    val name: String,
    val fullPath: String,
    val isDirectory: Boolean,
    val size: Long,
)
