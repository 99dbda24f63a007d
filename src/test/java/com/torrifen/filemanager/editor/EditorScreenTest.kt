/*
 * Opens a Kotlin file from the file list, replaces its text in the editor, saves with the Simpan
 * button and checks the file on disk. The backend rule's beforeLaunch hook writes the file, so it
 * is already in storage when MainActivity first lists the folder.
 */
package com.torrifen.filemanager.editor

import android.os.Environment
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EditorScreenTest {
    /**
     * A getter, so the path is resolved against the storage directory in force at each use.
     */
    private val file get() = File(Environment.getExternalStorageDirectory(), "Hello.kt")

    @get:Rule(order = 0)
    val backend = TestBackend(beforeLaunch = { file.writeText("fun main() = println(\"hai\")") })

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Matches parts of longer texts too, because the code may sit inside a larger text node.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun opensEditsAndSavesAKotlinFile() {
        waitFor("Hello.kt")
        // The name can show in more than one place, so the first match is clicked.
        rule.onAllNodes(hasText("Hello.kt")).onFirst().performClick()
        waitFor("println(\"hai\")")
        rule.onNodeWithText("Hello.kt").assertExists()

        // At this point the editor is the only node that accepts text replacement.
        rule.onNode(hasSetTextAction()).performTextReplacement("val x = 42")
        rule.onNodeWithContentDescription("Simpan").performClick()
        waitFor("File disimpan")
        assertEquals("val x = 42", file.readText())
    }
}
