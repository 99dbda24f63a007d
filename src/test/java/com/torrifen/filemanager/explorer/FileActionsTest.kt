/*
 * Tests file actions in the explorer. The UI part creates, renames and deletes items through the
 * Buat button and the long-press menu, and opens an APK and a PDF. The PDF is opened both with and
 * without an app that can view it, with the started intents read back from Robolectric. The last
 * test calls ExplorerViewModel directly for the refusal rules of create, rename and delete.
 */
package com.torrifen.filemanager.explorer

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Environment
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import com.torrifen.filemanager.ui.explorer.ExplorerViewModel
import com.torrifen.filemanager.utils.FileOpener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileActionsTest {
    private val root get() = Environment.getExternalStorageDirectory()

    @get:Rule(order = 0)
    val backend = TestBackend(beforeLaunch = {
        File("target/app.ap_").copyTo(File(root, "app.apk"))
        File(root, "laporan.pdf").writeText("%PDF-1.4")
    })

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The count defaults to 2 because both panes list the root.
     */
    private fun waitFor(text: String, count: Int = 2) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().size == count }

    private fun longPressLeft(name: String, action: String) {
        // Index 0 is the left pane; the long press opens that row's action menu.
        rule.onAllNodesWithText(name)[0].performTouchInput { longClick() }
        rule.onNodeWithText(action).performClick()
    }

    /**
     * The Buat button opens a dialog with one text field; the button pressed afterwards decides
     * whether a folder or a file is made.
     */
    private fun create(name: String, button: String) {
        rule.onNodeWithContentDescription("Buat").performClick()
        rule.onNode(hasSetTextAction()).performTextInput(name)
        rule.onNodeWithText(button).performClick()
    }

    @Test
    fun createRenameDelete() {
        waitFor("app.apk")
        create("baru", "Membuat Folder")
        waitFor("baru")
        create("catatan.txt", "Membuat File")
        waitFor("catatan.txt")
        assertTrue(File(root, "baru").isDirectory && File(root, "catatan.txt").isFile)

        longPressLeft("catatan.txt", "Ganti Nama")
        rule.onNode(hasSetTextAction()).performTextReplacement("memo.txt")
        rule.onNodeWithText("OK").performClick()
        waitFor("memo.txt")
        assertTrue(File(root, "memo.txt").exists() && !File(root, "catatan.txt").exists())

        longPressLeft("baru", "Hapus")
        // Cancelling leaves the folder in place.
        rule.onNodeWithText("BATAL").performClick()
        assertTrue(File(root, "baru").exists())
        longPressLeft("baru", "Hapus")
        rule.onNodeWithText("HAPUS").performClick()
        // A count of 0 waits for the row to vanish from both panes.
        waitFor("baru", 0)
        assertFalse(File(root, "baru").exists())
    }

    @Test
    fun openApkAndPdf() {
        waitFor("app.apk")
        rule.onAllNodesWithText("app.apk")[0].performClick()
        // The closed drawer holds the app's name too.
        rule.onAllNodesWithText("D-Manager").assertCountEquals(2)
        // Version name and code are read from the APK file itself.
        rule.onNodeWithText("Versi: 1.0 (1)").assertExists()
        rule.onNodeWithText("INSTAL").performClick()
        // The install button starts a view intent with the package-archive type.
        val install = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)

        // With no app for PDFs the user is told so; with one, the chooser carries the view intent.
        rule.onAllNodesWithText("laporan.pdf")[0].performClick()
        // Nothing is registered for PDFs yet, so the first click only shows a toast.
        assertEquals("Tidak ada aplikasi untuk membuka file ini", ShadowToast.getTextOfLatestToast())
        val pdf = File(root, "laporan.pdf").path
        // The registered intent must match the one the app builds, so it uses the same
        // FileOpener.uriFor and type.
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(FileOpener.uriFor(rule.activity, pdf), "application/pdf")
        shadowOf(rule.activity.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "viewer"; name = "Viewer" }
        })
        rule.onAllNodesWithText("laporan.pdf")[0].performClick()
        val chooser = shadowOf(rule.activity).nextStartedActivity
        // The chooser wraps the real view intent in EXTRA_INTENT.
        val inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, inner.action)
        assertEquals("application/pdf", inner.type)
    }

    @Test
    fun createAndDeleteRules() {
        val viewModel = ViewModelProvider(rule.activity)[ExplorerViewModel::class.java]
        File(root, "ada.txt").writeText("isi")
        // Creating over an existing name fails and leaves that file's contents untouched.
        assertTrue(viewModel.createItem(root.path, "ada.txt", false).isFailure)
        assertEquals("isi", File(root, "ada.txt").readText())
        // An empty name is refused.
        assertTrue(viewModel.createItem(root.path, "", true).isFailure)
        // Renaming onto a name already taken fails.
        assertTrue(viewModel.renameItem(File(root, "laporan.pdf").path, "ada.txt").isFailure)

        File(root, "penuh/dalam").mkdirs()
        File(root, "penuh/dalam/x.txt").writeText("x")
        // A folder is deleted with everything inside it.
        assertTrue(viewModel.deleteItem(File(root, "penuh").path))
        assertFalse(File(root, "penuh").exists())
    }
}
