package com.torrifen.filemanager.ui.apkextractor

import android.content.Context

/**
 * Memuat daftar aplikasi terinstal untuk layar ekstraktor.
 */
internal class ApkExtractorInstalledAppsLoader(
    private val context: Context
) {
    /**
     * Delegates to the repository using the context given at construction.
     */
    fun load(): ApkExtractorRepository.InstalledAppsResult =
        ApkExtractorRepository.loadInstalledApps(context)
}
