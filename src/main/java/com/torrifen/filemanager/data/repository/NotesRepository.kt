/*
 * Keeps notes as plain files in a notes folder under the app's internal files dir. It creates each
 * note under a unique name, lists them newest first and deletes one at a time. Deletion checks the
 * resolved location, so only files directly in that folder can be removed.
 */
package com.torrifen.filemanager.data.repository

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * path is absolute, and lastModified is in epoch milliseconds as File.lastModified gives it.
 */
data class NoteFile(val name: String, val path: String, val lastModified: Long)

/** The user's notes: plain text files in a folder of the app's own files dir. */
class NotesRepository(context: Context) {
    /**
     * May not exist yet; createNote makes it, and getNotes treats a missing folder as empty.
     */
    private val notesDir = File(context.filesDir, "notes")

    /**
     * Creates an empty note. The name loses its slashes and gets ".txt" when it has no extension;
     * a blank name becomes "catatan", and a taken name gets a " (2)", " (3)"... suffix.
     */
    fun createNote(name: String): File {
        notesDir.mkdirs()
        // For example, " ide/baru " becomes "ide_baru", which the next line turns into
        // "ide_baru.txt".
        val clean = name.trim().replace('/', '_').ifBlank { "catatan" }
        val fileName = if ('.' in clean) clean else "$clean.txt"
        val base = fileName.substringBeforeLast('.')
        val ext = fileName.substringAfterLast('.')
        // With ide_baru.txt and ide_baru (2).txt taken, the loop below counts up from 2 and
        // settles on ide_baru (3).txt.
        var file = File(notesDir, fileName)
        var n = 2
        while (file.exists()) file = File(notesDir, "$base (${n++}).$ext")
        // createNewFile returns false if the file appeared after the existence check.
        if (!file.createNewFile()) throw IOException("Gagal membuat catatan \"${file.name}\"")
        return file
    }

    /** Newest first. */
    fun getNotes(): List<NoteFile> =
        (notesDir.listFiles() ?: emptyArray())
            .filter { it.isFile }
            .sortedByDescending { it.lastModified() }
            .map { NoteFile(it.name, it.absolutePath, it.lastModified()) }

    /** Deletes only a file inside the notes folder; false for any other path. */
    fun deleteNote(path: String): Boolean {
        val file = File(path)
        // canonicalFile resolves ".." and links, so a path such as notes/../other.txt resolves
        // outside the folder and is refused. delete runs only after both checks pass.
        return file.isFile && file.canonicalFile.parentFile == notesDir.canonicalFile && file.delete()
    }
}
