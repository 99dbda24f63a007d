/*
 * Unit-tests the archive viewer's path helpers without the UI. currentNodes turns a flat list of
 * entry paths plus a current folder path, both held in Compose state, into the nodes of one level.
 * parentPathOf climbs one level. Folders are implied from deeper paths even when the archive has
 * no entry for them. They are listed before files, and names are compared ignoring case. Folder
 * paths end in "/", and the root is "".
 */
package com.torrifen.filemanager.viewer

import androidx.compose.runtime.mutableStateOf
import com.torrifen.filemanager.data.repository.ArchiveRepository.ArchiveEntryInfo
import com.torrifen.filemanager.ui.viewer.ArchiveNode
import com.torrifen.filemanager.ui.viewer.currentNodes
import com.torrifen.filemanager.ui.viewer.parentPathOf
import org.junit.Assert.assertEquals
import org.junit.Test

class ArchiveViewerPathsTest {

    @Test
    fun listsDirectChildrenFoldersFirstAndClimbsUp() {
        val entries = mutableStateOf(
            listOf(
                ArchiveEntryInfo("b.txt", false, 3),
                ArchiveEntryInfo("src/", true, 0),
                ArchiveEntryInfo("src/main/App.kt", false, 10),
                ArchiveEntryInfo("Docs/guide.md", false, 5),
                ArchiveEntryInfo("A.txt", false, 1),
            )
        )
        // "Docs" and "src/main" have no entry of their own; names sort regardless of case.
        assertEquals(
            listOf("Docs" to "Docs/", "src" to "src/", "A.txt" to "A.txt", "b.txt" to "b.txt"),
            currentNodes(mutableStateOf(""), entries).map { it.name to it.fullPath },
        )
        // At "src/" only the implied folder "main" appears, with size 0. Deeper files stay hidden.
        assertEquals(listOf(ArchiveNode("main", "src/main/", true, 0)), currentNodes(mutableStateOf("src/"), entries))
        assertEquals(listOf(ArchiveNode("App.kt", "src/main/App.kt", false, 10)), currentNodes(mutableStateOf("src/main/"), entries))

        assertEquals("src/", parentPathOf("src/main/"))
        assertEquals("", parentPathOf("src/"))
        // Asking for the parent of the root gives the root again instead of failing.
        assertEquals("", parentPathOf(""))
    }
}
