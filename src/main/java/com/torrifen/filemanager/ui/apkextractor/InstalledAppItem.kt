package com.torrifen.filemanager.ui.apkextractor

/** An installed app and the APK files it was installed from. */
data class InstalledAppItem(
    val label: String,
    val packageName: String,
    val versionName: String,
    val sourceDir: String,
    val splitSourceDirs: List<String>,
)
