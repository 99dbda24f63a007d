/*
 * Extraction outcome: output directory plus copied files, counted in the success snackbar.
 */
package com.torrifen.filemanager.ui.apkextractor

data class ExtractApkResult(
    val outputDir: String,
    val copiedFiles: List<String>,
)
