/*
 * Gives the explorer its file-system operations through java.io.File and StatFs: listing a folder,
 * storage figures for the data partition and for each removable volume, and create, rename and
 * delete. Listings put folders before files, each sorted by lower-cased name, and give folders a
 * size of 0. An unreadable folder gives an empty list. Create and rename refuse an existing target
 * and turn a false result from File into an IOException with a message for the user.
 */
package com.torrifen.filemanager.data.repository

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.torrifen.filemanager.data.model.FileEntity
import java.io.File
import java.io.IOException

/** Reads and changes the device's file system for the explorer. */
class FileManagerRepository(private val context: Context) {

    /**
     * usedBytes is total minus available, e.g. 64 GB total with 20 GB available gives 44 GB used.
     */
    data class StorageStats(val totalBytes: Long, val usedBytes: Long, val availableBytes: Long)

    /**
     * stats is nullable in the type, but getExternalStorageLocations always fills it.
     */
    data class StorageLocation(val label: String, val path: String, val stats: StorageStats?)

    /**
     * The primary shared storage root, read again on each access.
     */
    val rootPath: String get() = Environment.getExternalStorageDirectory().absolutePath

    /** Folders first, then files, each by name ignoring case; an unreadable folder lists nothing. */
    fun listFiles(path: String): List<FileEntity> =
        (File(path).listFiles() ?: emptyArray())
            .map { FileEntity(it.name, it.absolutePath, it.isDirectory, if (it.isDirectory) 0L else it.length(), it.lastModified()) }
            .sortedWith(compareBy<FileEntity>({ !it.isDirectory }, { it.name.lowercase() }))

    /**
     * Defaults to the data partition.
     */
    fun getStorageStats(path: String = Environment.getDataDirectory().absolutePath): StorageStats = try {
        val stat = StatFs(path)
        StorageStats(stat.totalBytes, stat.totalBytes - stat.availableBytes, stat.availableBytes)
    } catch (e: IllegalArgumentException) {
        // StatFs throws IllegalArgumentException for a path it cannot read; all zeros are returned
        // then.
        StorageStats(0L, 0L, 0L)
    }

    /** The removable volumes beside the primary one, each with its own figures. */
    fun getExternalStorageLocations(): List<StorageLocation> {
        // Used to drop the primary volume, whose app folder is also in the list.
        val primary = Environment.getExternalStorageDirectory().absolutePath
        // getExternalFilesDirs gives one app folder per volume and null for a volume that is not
        // available. Cutting at /Android/data turns /storage/<volume>/Android/data/<package>/files
        // into the volume root /storage/<volume>, whose folder name becomes the label.
        return context.getExternalFilesDirs(null).filterNotNull()
            .map { File(it.absolutePath.substringBefore("/Android/data")) }
            .filter { it.absolutePath != primary && it.exists() }
            .map { StorageLocation(it.name, it.absolutePath, getStorageStats(it.absolutePath)) }
    }

    /** Creates an empty file or folder named [name] in [parent]; an existing name is refused. */
    fun create(parent: String, name: String, isDirectory: Boolean): File {
        val target = File(parent, name)
        // Checked up front so an existing file or folder is reported by name and not as a generic
        // failure.
        if (target.exists()) throw IOException("\"$name\" sudah ada")
        // mkdirs also creates missing parents; createNewFile does not.
        val created = if (isDirectory) target.mkdirs() else target.createNewFile()
        if (!created) throw IOException("Gagal membuat \"$name\"")
        return target
    }

    fun rename(path: String, newName: String): File {
        val source = File(path)
        // The new name stays in the same folder, so this renames and never moves.
        val target = File(source.parentFile, newName)
        if (target.exists()) throw IOException("\"$newName\" sudah ada")
        // renameTo reports failure only by returning false, which becomes an IOException here.
        if (!source.renameTo(target)) throw IOException("Gagal mengganti nama \"${source.name}\"")
        return target
    }

    /** Deletes a file, or a folder with everything in it. */
    fun delete(path: String): Boolean = File(path).deleteRecursively()
}
