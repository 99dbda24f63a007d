/*
 * Wraps zip4j for the archive viewer and editor: listing an archive's entries, extracting one
 * entry, and writing an edited entry back. Each call opens a fresh ZipFile on the path, and an
 * empty password counts as none. Listing also checks the password up front by decrypting one
 * entry, so a bad password fails there and not later on extract or write.
 */
package com.torrifen.filemanager.data.repository

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import java.io.File

/** Reads and writes zip archives through zip4j. */
object ArchiveRepository {

    /** One entry of an archive; a folder's path ends with '/'. */
    data class ArchiveEntryInfo(val path: String, val isDirectory: Boolean, val size: Long)

    /**
     * Thrown by listEntries when the archive has encrypted entries and no password was given.
     */
    class PasswordRequiredException : Exception("Arsip ini dilindungi password")

    /**
     * Thrown by listEntries when the given password fails to decrypt the probe entry.
     */
    class WrongPasswordException : Exception("Password salah")

    /**
     * An empty string becomes null, so "" and null both open the archive without a password.
     */
    private fun open(archivePath: String, password: String?) =
        ZipFile(archivePath, password?.takeIf { it.isNotEmpty() }?.toCharArray())

    /**
     * Lists every entry. A protected archive throws [PasswordRequiredException] without a password
     * and [WrongPasswordException] when the password does not open its smallest protected entry.
     */
    fun listEntries(archivePath: String, password: String? = null): List<ArchiveEntryInfo> {
        val zip = open(archivePath, password)
        // Checked first, so a file that is not a zip fails with a ZipException before any header
        // is read.
        if (!zip.isValidZipFile) throw ZipException("Bukan arsip zip yang valid")
        val headers = zip.fileHeaders
        // Picks the smallest encrypted file so the password check reads as little as possible. For
        // example, between entries of 40000 and 1200 bytes it takes the second. Folders carry no
        // data and are skipped.
        val probe = headers.filter { it.isEncrypted && !it.isDirectory }.minByOrNull { it.uncompressedSize }
        if (probe != null) {
            if (password.isNullOrEmpty()) throw PasswordRequiredException()
            try {
                // Reading the whole stream forces decryption and the checksum check, which is
                // where a bad password shows up.
                zip.getInputStream(probe).use { it.readBytes() }
            } catch (e: ZipException) {
                // Both error types are reported as a wrong password; any other zip error is
                // rethrown unchanged.
                if (e.type == ZipException.Type.WRONG_PASSWORD || e.type == ZipException.Type.CHECKSUM_MISMATCH) {
                    throw WrongPasswordException()
                }
                throw e
            }
        }
        // Names come straight from the headers, so folder paths keep their trailing '/'. size is
        // the uncompressed size.
        return headers.map { ArchiveEntryInfo(it.fileName, it.isDirectory, it.uncompressedSize) }
    }

    /** Extracts one entry into [destDir], keeping its inner path, and returns the file. */
    fun extractEntry(archivePath: String, entryPath: String, password: String?, destDir: File): File {
        // zip4j recreates the entry's folders under destDir, which is why the returned file is
        // destDir joined with entryPath.
        open(archivePath, password).extractFile(entryPath, destDir.absolutePath)
        return File(destDir, entryPath)
    }

    /** Replaces (or adds) [entryPath] with the bytes of [source], encrypted as the old entry was. */
    fun writeEntry(archivePath: String, entryPath: String, source: File, password: String?) {
        val zip = open(archivePath, password)
        // Read before removal so the old entry's encryption settings can be copied. It is null
        // when entryPath is new, and the entry is then written unencrypted.
        val old = zip.getFileHeader(entryPath)
        val params = ZipParameters().apply {
            fileNameInZip = entryPath
            if (old != null && old.isEncrypted) {
                isEncryptFiles = true
                encryptionMethod = old.encryptionMethod
                // AES also needs the old key strength; other methods take none.
                if (old.encryptionMethod == EncryptionMethod.AES) aesKeyStrength = old.aesExtraDataRecord.aesKeyStrength
            }
        }
        // The old header is removed first, so the archive ends with a single entry named
        // entryPath.
        if (old != null) zip.removeFile(old)
        // use closes the source stream once zip4j has copied it in.
        source.inputStream().use { zip.addStream(it, params) }
    }
}
