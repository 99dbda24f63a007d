/*
 * Reads installed apps from PackageManager, copies their APK files to a folder on shared storage,
 * and lists what earlier copies left there. Loading catches every error into
 * InstalledAppsResult.error, while extraction throws and leaves reporting to its caller. Each
 * extraction writes to a folder named from package and version, so extracting the same version
 * again overwrites the same files.
 */
package com.torrifen.filemanager.ui.apkextractor

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Environment
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

object ApkExtractorRepository {
    /** The installed apps, or why they could not be read. */
    data class InstalledAppsResult(val apps: List<InstalledAppItem>, val error: String? = null)

    /**
     * Computed on each use from the current external storage directory.
     */
    private val outputRoot: File get() = File(Environment.getExternalStorageDirectory(), "ApkExtractor")

    /** The user's apps (system apps only once updated), by label. */
    @Suppress("DEPRECATION")
    fun loadInstalledApps(context: Context): InstalledAppsResult = try {
        val pm = context.packageManager
        /**
         * Flags 0 requests only basic package info, which still carries applicationInfo and
         * versionName.
         */
        val apps = pm.getInstalledPackages(0).mapNotNull { info ->
            val app = info.applicationInfo ?: return@mapNotNull null
            // An app counts as system only with FLAG_SYSTEM and without FLAG_UPDATED_SYSTEM_APP,
            // so updated system apps stay in the list.
            val system = app.flags and ApplicationInfo.FLAG_SYSTEM != 0 && app.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP == 0
            if (system || app.sourceDir == null) return@mapNotNull null
            // splitSourceDirs is null for an app without splits, which gives an empty list here.
            InstalledAppItem(app.loadLabel(pm).toString(), info.packageName, info.versionName.orEmpty(), app.sourceDir, app.splitSourceDirs.orEmpty().toList())
        }
        InstalledAppsResult(apps.sortedBy { it.label.lowercase() })
    } catch (e: Exception) {
        // Any failure, including a permission error, gives an empty list plus the exception's
        // message.
        InstalledAppsResult(emptyList(), e.message ?: "Gagal memuat aplikasi")
    }

    /** Copies the base and split APKs into `ApkExtractor/<package>_<version>/` on external storage. */
    fun extractApkFiles(app: InstalledAppItem): ExtractApkResult {
        // The base APK comes first, then each split.
        val sources = (listOf(app.sourceDir) + app.splitSourceDirs).map(::File)
        // Checked before copying, so a missing split leaves no half-filled folder.
        sources.firstOrNull { !it.isFile }?.let { throw FileNotFoundException("File APK tidak ditemukan: ${it.path}") }
        // Characters other than letters, digits, '.', '_' and '-' become '_', e.g.
        // "com.example.app_1.0 beta" becomes "com.example.app_1.0_beta".
        val outputDir = File(outputRoot, "${app.packageName}_${app.versionName}".replace(Regex("[^A-Za-z0-9._-]"), "_"))
        // An existing folder is reused.
        if (!outputDir.isDirectory && !outputDir.mkdirs()) throw IOException("Gagal membuat folder ${outputDir.path}")
        // Files keep their source names, and overwrite replaces copies from an earlier run.
        val copied = sources.map { it.copyTo(File(outputDir, it.name), overwrite = true).absolutePath }
        return ExtractApkResult(outputDir.absolutePath, copied)
    }

    /** What earlier extractions left in the output folder, newest first. */
    fun listExtracted(): List<ExtractApkResult> =
        outputRoot.listFiles().orEmpty().filter { it.isDirectory }.sortedByDescending { it.lastModified() }.map { dir ->
            ExtractApkResult(dir.absolutePath, dir.listFiles().orEmpty().filter { it.extension == "apk" }.map { it.absolutePath }.sorted())
        }
}
