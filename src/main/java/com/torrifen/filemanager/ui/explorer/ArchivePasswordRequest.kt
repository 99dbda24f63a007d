/*
 * Bundles a pane flag, an archive path, a display name, the existing layers and a reason into one
 * value.
 */
package com.torrifen.filemanager.ui.explorer

data class ArchivePasswordRequest(
    val isLeftPane: Boolean,
    val realArchivePath: String,
    val displayName: String,
    val existingLayers: List<ArchiveLayer>,
    val reason: String,
)
