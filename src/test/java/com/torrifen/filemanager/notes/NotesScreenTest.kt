/*
 * Drives the notes screen of MainActivity through Compose semantics. It opens the notes drawer
 * item, creates two notes and reopens one. It then deletes the other with a long press and checks
 * the notes folder on disk. createNote is the shared step: it expects the notes list to be showing
 * and leaves the editor open. The test then gets back to the list by two routes: the "Kembali"
 * button and the system back dispatcher.
 */
package com.torrifen.filemanager.notes

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import com.torrifen.filemanager.openDrawerItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

// No size qualifier: with one, a text field in a dialog never lets Compose idle under Robolectric.
@RunWith(RobolectricTestRunner::class)
class NotesScreenTest {
    /**
     * JUnit runs the lower order as the outer rule. TestBackend is therefore set up before the
     * activity launches and torn down after it closes.
     */
    @get:Rule(order = 0)
    val backend = TestBackend()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Polls for up to 10 seconds until "some node matches" equals present, so false waits for a
     * node to disappear. On timeout, waitUntil throws and fails the test.
     */
    private fun waitFor(present: Boolean, matcher: androidx.compose.ui.test.SemanticsMatcher) = rule.waitUntil(10_000) {
        rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() == present
    }

    /** A new note opens in the editor at once. */
    private fun createNote(name: String) {
        rule.onNodeWithContentDescription("Catatan Baru").performClick()
        // hasSetTextAction picks the dialog's name field. This only works while it is the single
        // editable node, because onNode fails on several matches.
        rule.onNode(hasSetTextAction()).performTextInput(name)
        rule.onNodeWithText("Create").performClick()
        // The editor counts as open once a node described as "Simpan" appears.
        waitFor(true, hasContentDescription("Simpan"))
        // The typed name comes back with ".txt" appended, so "belanja" is listed as "belanja.txt".
        rule.onNodeWithText("$name.txt").assertExists()
    }

    @Test
    fun createsOpensAndDeletesNotes() {
        rule.openDrawerItem("Catatan")
        createNote("belanja")
        rule.onNodeWithContentDescription("Kembali").performClick()
        createNote("ide")
        // Uses system back instead of the "Kembali" button, so both ways out of the editor are
        // covered.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor(true, hasText("belanja.txt"))

        rule.onNodeWithText("belanja.txt").performClick()
        waitFor(true, hasContentDescription("Simpan"))
        rule.onNodeWithContentDescription("Kembali").performClick()
        waitFor(true, hasText("ide.txt"))

        // A long press on the list entry brings up the delete confirmation, which "HAPUS" accepts.
        rule.onNodeWithText("ide.txt").performTouchInput { longClick() }
        rule.onNodeWithText("HAPUS").performClick()
        waitFor(false, hasText("ide.txt"))
        rule.onNodeWithText("belanja.txt").assertExists()
        val notesDir = File(rule.activity.filesDir, "notes")
        // Comparing the whole listing proves that ide.txt was removed from disk and that no other
        // file is left. The !! fails the test if the folder is missing.
        assertEquals(listOf("belanja.txt"), notesDir.list()!!.toList())
    }
}
