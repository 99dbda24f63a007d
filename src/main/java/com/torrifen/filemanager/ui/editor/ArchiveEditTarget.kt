package com.torrifen.filemanager.ui.editor

/**
 * An editor file that came out of an archive open in a pane: [side] is "left" or "right", the two
 * layer strings are the panes' joined layer names when it was opened, and [entryPath] is the entry
 * to write the saved text back to.
 */
data class ArchiveEditTarget(
    val side: String,
    val rightLayers: String,
    val leftLayers: String,
    val entryPath: String,
)
