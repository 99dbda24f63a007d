/*
 * Checks how NotesRepository names new notes, orders the list and limits deletion to its own
 * folder.
 */
package com.torrifen.filemanager.notes

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.torrifen.filemanager.data.repository.NotesRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NotesRepositoryTest {
    @Test
    fun namesOrderAndDeleteStayInTheNotesFolder() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val repository = NotesRepository(context)
        assertTrue(repository.getNotes().isEmpty())

        val created = listOf("  belanja ", "belanja", "a/b.md", " ").map { repository.createNote(it) }
        // Names are trimmed and get ".txt" unless they already have an extension. "/" becomes "_",
        // a taken name gets " (2)", and a blank name falls back to catatan.txt.
        assertEquals(listOf("belanja.txt", "belanja (2).txt", "a_b.md", "catatan.txt"), created.map { it.name })
        // Sets modification times of 1, 4, 2 and 3 million ms, in creation order.
        created.zip(listOf(1L, 4L, 2L, 3L)).forEach { (file, time) -> file.setLastModified(time * 1_000_000) }
        // Newest comes first: 4 for belanja (2).txt, then 3, 2 and 1.
        assertEquals(listOf("belanja (2).txt", "catatan.txt", "a_b.md", "belanja.txt"), repository.getNotes().map { it.name })

        val outside = File(context.filesDir, "lain.txt").apply { writeText("x") }
        assertFalse(repository.deleteNote(outside.path))
        // A path that climbs out of the notes folder with ".." is refused too, and the file stays.
        assertFalse(repository.deleteNote(File(created[0].parentFile, "../lain.txt").path))
        assertTrue(outside.exists())
        assertTrue(repository.deleteNote(created[1].path))
        // A second delete of the same note returns false because it is already gone.
        assertFalse(repository.deleteNote(created[1].path))
        assertEquals(3, repository.getNotes().size)
    }
}
