package com.torrifen.filemanager.ui.apkextractor

/**
 * Menjalankan ekstraksi APK dan membungkus hasil atau kegagalannya dalam Result.
 */
internal class ApkExtractorExtractAction(
    private val app: InstalledAppItem
) {
    /**
     * Any Throwable thrown during extraction becomes a failed Result instead of propagating.
     */
    fun extract(): Result<ExtractApkResult> = runCatching {
        ApkExtractorRepository.extractApkFiles(app)
    }
}
