/*
 * Covers browsing zip archives as if they were folders. Before launch, the backend hook builds
 * outer.zip, holding a folder, a file and a nested zip, and an AES-protected secret.zip. The UI
 * test enters, descends and climbs back out, opens the protected archive with a wrong and then a
 * right password, and edits a file inside. It then checks that the change was written back into
 * the zip. The second test drives ArchiveRepository and the archive helpers directly on hand-built
 * ArchiveLayer stacks.
 */
package com.torrifen.filemanager.explorer

import android.os.Environment
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import com.torrifen.filemanager.data.repository.ArchiveRepository
import com.torrifen.filemanager.data.repository.ArchiveRepository.ArchiveEntryInfo
import com.torrifen.filemanager.ui.explorer.ArchiveLayer
import com.torrifen.filemanager.ui.explorer.ArchivePaneState
import com.torrifen.filemanager.ui.explorer.ExplorerViewModel
import com.torrifen.filemanager.ui.explorer.archiveDisplayPath
import com.torrifen.filemanager.ui.explorer.buildArchiveNodes
import com.torrifen.filemanager.ui.explorer.navigateArchiveUp
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ArchivePaneTest {
    private val root get() = Environment.getExternalStorageDirectory()

    /**
     * Streams each entry into target under its in-zip name. With a password, every entry is
     * AES-encrypted; with null, the entries are added without encryption.
     */
    private fun zip(target: File, password: String?, vararg entries: Pair<String, ByteArray>) {
        val zip = ZipFile(target, password?.toCharArray())
        for ((name, bytes) in entries) {
            val params = ZipParameters().apply {
                fileNameInZip = name
                if (password != null) { isEncryptFiles = true; encryptionMethod = EncryptionMethod.AES }
            }
            zip.addStream(bytes.inputStream(), params)
        }
    }

    @get:Rule(order = 0)
    val backend = TestBackend(beforeLaunch = {
        val inner = File(root.parentFile, "inner.zip").also { zip(it, null, "deep.txt" to "dalam".toByteArray()) }
        zip(File(root, "outer.zip"), null, "docs/note.txt" to "n".toByteArray(), "readme.txt" to "r".toByteArray(), "inner.zip" to inner.readBytes())
        zip(File(root, "secret.zip"), "rahasia", "s.txt" to "isi rahasia".toByteArray())
    })

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Waits for an exact count, so a count of 0 waits for the text to vanish.
     */
    private fun waitFor(text: String, count: Int = 1) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().size == count }

    private fun up() = rule.onNodeWithContentDescription("Up").performClick()

    @Test
    fun browseNestedProtectedAndSaveBack() {
        // Both panes list the root, so outer.zip appears twice; index 0 is the left pane.
        waitFor("outer.zip", 2)
        rule.onAllNodesWithText("outer.zip")[0].performClick()
        waitFor("readme.txt")
        rule.onNodeWithText("docs").performClick()
        waitFor("note.txt")
        // The path label joins the archive's name with the folder inside it.
        rule.onNodeWithText("outer.zip/docs").assertExists()
        up()
        waitFor("readme.txt")
        rule.onNodeWithText("inner.zip").performClick()
        waitFor("deep.txt")
        up()
        waitFor("readme.txt")
        up()
        // The third Up leaves the archive altogether, so readme.txt disappears.
        waitFor("readme.txt", 0)

        rule.onAllNodesWithText("secret.zip")[0].performClick()
        // The password dialog opens once the archive has been read off the main thread.
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 }
        rule.onNode(hasSetTextAction()).performTextInput("salah")
        rule.onNodeWithText("BUKA").performClick()
        waitFor("Password salah")
        rule.onNode(hasSetTextAction()).performTextInput("rahasia")
        rule.onNodeWithText("BUKA").performClick()
        waitFor("s.txt")

        rule.onNodeWithText("s.txt").performClick()
        waitFor("isi rahasia")
        rule.onNode(hasSetTextAction()).performTextReplacement("diubah")
        rule.onNodeWithContentDescription("Simpan").performClick()
        waitFor("File disimpan")
        // Reopening the archive from disk with the password and reading the entry proves the edit
        // landed in the archive itself.
        val saved = ZipFile(File(root, "secret.zip"), "rahasia".toCharArray())
        assertEquals("diubah", saved.getInputStream(saved.getFileHeader("s.txt")).use { it.readBytes().decodeToString() })
    }

    @Test
    fun passwordsPathsAndUp() {
        val secret = File(root, "secret.zip").path
        // Two distinct exceptions: one when a password is missing, another when it is wrong.
        assertThrows(ArchiveRepository.PasswordRequiredException::class.java) { ArchiveRepository.listEntries(secret, null) }
        assertThrows(ArchiveRepository.WrongPasswordException::class.java) { ArchiveRepository.listEntries(secret, "salah") }

        val viewModel = ViewModelProvider(rule.activity)[ExplorerViewModel::class.java]
        // The fourth argument is the layer's entry path inside the layer above. It is null for the
        // outermost archive and "a/in.zip" for the nested one.
        val outer = ArchiveLayer("outer.zip", "/o.zip", null, null, listOf(ArchiveEntryInfo("a/in.zip", false, 9), ArchiveEntryInfo("b.txt", false, 1)))
        val inner = ArchiveLayer("in.zip", "/i.zip", null, "a/in.zip", listOf(ArchiveEntryInfo("deep/x.txt", false, 2)))
        // Layers go from outermost to innermost, and the current folder "deep/" lies inside the
        // innermost.
        val state = ArchivePaneState(listOf(outer, inner), "deep/")
        // Layer names are joined by "/" and followed by the current folder without its trailing
        // slash: outer.zip, in.zip, deep.
        assertEquals("outer.zip/in.zip/deep", archiveDisplayPath(state))
        // Only direct children of the current folder become nodes, named by their last segment, so
        // "deep/x.txt" shows as x.txt.
        assertEquals(listOf("x.txt"), buildArchiveNodes(state).map { it.name })

        // View model state is changed and read on the main thread once the UI is idle.
        rule.runOnIdle {
            viewModel.setArchiveState(true, state)
            navigateArchiveUp(viewModel, isLeft = true)
            // The first Up goes from "deep/" to the nested archive's root.
            assertEquals("", viewModel.leftArchiveState.value!!.currentPath)
            // Up at a nested archive's root returns to the folder that holds it in the outer one.
            navigateArchiveUp(viewModel, isLeft = true)
            assertEquals("outer.zip/a", archiveDisplayPath(viewModel.leftArchiveState.value!!))
            navigateArchiveUp(viewModel, isLeft = true)
            // From "a", one Up reaches outer.zip's root and the next leaves the archive, clearing
            // the state to null.
            navigateArchiveUp(viewModel, isLeft = true)
            assertNull(viewModel.leftArchiveState.value)
        }
    }
}
