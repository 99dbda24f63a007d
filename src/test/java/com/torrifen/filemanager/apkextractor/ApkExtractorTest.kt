/*
 * Drives APK extraction through the running app. Fake packages are registered with Robolectric's
 * package manager, and their APK paths point at small text files in a temporary folder. The UI
 * then picks one package and extracts it, and the test checks the copied files, the status text
 * and the results list. Output goes under ApkExtractor on shared storage, in a folder named after
 * the package and its versionName.
 */
package com.torrifen.filemanager.apkextractor

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import com.torrifen.filemanager.openDrawerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ApkExtractorTest {
    /**
     * Lower order wraps higher. The backend is therefore up before MainActivity launches, and the
     * temporary folder exists only while the activity does.
     */
    @get:Rule(order = 0) val backend = TestBackend()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule(order = 2) val tmp = TemporaryFolder()

    private val outputRoot get() = File(Environment.getExternalStorageDirectory(), "ApkExtractor")

    /**
     * Polls for up to 20 s until at least one node shows exactly this text. Extraction finishes
     * later than the click, so checks must wait rather than read the screen at once.
     */
    private fun waitFor(text: String) = rule.waitUntil(20_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Installs [pkg] from `base.apk` and `split_config.arm64.apk` in a folder of its own; the split is written only if [withSplit]. */
    private fun install(pkg: String, label: String, withSplit: Boolean): File {
        val dir = tmp.newFolder(pkg)
        File(dir, "base.apk").writeText("base $pkg")
        if (withSplit) File(dir, "split_config.arm64.apk").writeText("split $pkg")
        shadowOf(rule.activity.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "1.2"
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                sourceDir = File(dir, "base.apk").path
                // splitSourceDirs always names the split path, even when no split file was
                // written. This is how the second test gets a package whose split is missing on
                // disk.
                splitSourceDirs = arrayOf(File(dir, "split_config.arm64.apk").path)
            }
        })
        return dir
    }

    private fun extract(label: String) {
        waitFor(label)
        rule.onNodeWithText(label).performClick()
        // The row must be selected first; the extract button then acts on that selection.
        rule.onNodeWithText("EKSTRAK APK").performClick()
    }

    @Test
    fun extractsBaseAndSplitApksAndListsTheResult() {
        install("com.example.alpha", "Alpha", withSplit = true)
        install("com.example.beta", "Beta", withSplit = true)
        rule.openDrawerItem("Ekstrak APK")
        waitFor("Beta")
        extract("Alpha")

        // Package name and versionName are joined by an underscore, e.g. com.example.alpha with
        // "1.2" gives com.example.alpha_1.2. The "2 APK" in the message counts the base plus the
        // one split.
        val out = File(outputRoot, "com.example.alpha_1.2")
        waitFor("Berhasil ekstrak 2 APK ke ${out.absolutePath}")
        assertEquals("base com.example.alpha", File(out, "base.apk").readText())
        assertEquals("split com.example.alpha", File(out, "split_config.arm64.apk").readText())
        // Only the selected package is extracted, so Beta gets no folder even though it is
        // installed the same way.
        assertFalse(File(outputRoot, "com.example.beta_1.2").exists())

        rule.onNodeWithText("HASIL EKSTRAK").performClick()
        waitFor("com.example.alpha_1.2")
        rule.onNodeWithText("split_config.arm64.apk").assertExists()
    }

    @Test
    fun missingSplitFailsWithItsPathAndCopiesNothing() {
        val dir = install("com.example.gone", "Gone", withSplit = false)
        rule.openDrawerItem("Ekstrak APK")
        extract("Gone")
        waitFor("File APK tidak ditemukan: ${File(dir, "split_config.arm64.apk").path}")
        // The failure message carries the missing split's full path. The output folder is not
        // created at all, not even for the base file that does exist.
        assertFalse(File(outputRoot, "com.example.gone_1.2").exists())
    }
}
