/*
 * Builds a small zip in external storage before MainActivity starts and opens it in the archive
 * viewer from the long-press menu. The test enters a folder, goes back and opens a file.
 * TestBackend's beforeLaunch also registers a text viewer activity in the shadow package manager,
 * so an intent to view text/plain has a target. The file open is checked through Robolectric's
 * record of started activities: it must be a chooser wrapping a VIEW intent for the file. The
 * entry's bytes must also be extracted into the cache folder.
 */
package com.torrifen.filemanager.viewer

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ArchiveViewerScreenTest {
    /**
     * A getter, so the application context is fetched when first used inside the rules and the
     * test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule(order = 0)
    val backend = TestBackend(beforeLaunch = {
        val root = Environment.getExternalStorageDirectory().apply { mkdirs() }
        // "docs" has no entry of its own.
        ZipOutputStream(File(root, "viewer.zip").outputStream()).use { zip ->
            for ((name, text) in listOf("docs/readme.txt" to "r", "docs/inner/deep.txt" to "d", "top.txt" to "hello")) {
                // Only file entries are written, so "docs" and "docs/inner" exist only as prefixes
                // of their paths.
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        // An app that views text, so FileOpener starts its chooser.
        val viewer = ComponentName("org.example.viewer", "org.example.viewer.ViewActivity")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(viewer)
            // The filter needs CATEGORY_DEFAULT because startActivity resolves implicit intents
            // only against activities that declare it.
            addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
    })

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun browsesFoldersAndOpensAFile() {
        rule.waitUntil(10_000) { rule.onAllNodesWithText("viewer.zip").fetchSemanticsNodes().isNotEmpty() }
        // Takes the first of what may be several nodes with this text.
        rule.onAllNodesWithText("viewer.zip")[0].performTouchInput { longClick() }
        rule.onNodeWithText("Buka di Penampil Arsip").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("docs").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("top.txt").assertExists()

        rule.onNodeWithText("docs").performClick()
        // The header joins the archive name with the current folder.
        rule.onNodeWithText("viewer.zip/docs").assertExists()
        // "inner" appears although it has no entry of its own, while deep.txt stays one level
        // down.
        rule.onNodeWithText("inner").assertExists()
        rule.onNodeWithText("readme.txt").assertExists()

        // In a subfolder, "Kembali" climbs to the archive root rather than closing the viewer.
        rule.onNodeWithContentDescription("Kembali").performClick()
        rule.onNodeWithText("viewer.zip").assertExists()
        rule.onNodeWithText("top.txt").performClick()
        // Opening runs asynchronously, so the test waits until an activity start has been
        // recorded.
        rule.waitUntil(10_000) { shadowOf(app).peekNextStartedActivity() != null }
        // nextStartedActivity removes the recorded intent from the queue, unlike the peek above
        // it.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("text/plain", view.type)
        // The full URI is the failure message, and only the path's ending is checked.
        assertTrue(view.data.toString(), view.data!!.path!!.endsWith("/top.txt"))
        // The entry is extracted to cache/archive_viewer under its own name, with its original
        // contents.
        assertEquals("hello", File(app.cacheDir, "archive_viewer/top.txt").readText())
    }
}
