/*
 * Exercises the two-pane explorer on a docs folder made before launch: folder entry, Up, the path
 * crumb, the search filter and the folder/file counts. The UI test checks what is shown. It then
 * reaches ExplorerViewModel directly to put the left pane at "/" and to set filter queries, and
 * waits for the filtered list to settle.
 */
package com.torrifen.filemanager.explorer

import android.os.Environment
import androidx.compose.ui.semantics.SemanticsProperties.ContentDescription
import androidx.compose.ui.semantics.SemanticsProperties.Text
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import com.torrifen.filemanager.data.model.FileEntity
import com.torrifen.filemanager.ui.explorer.ExplorerViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExplorerTest {
    private val root get() = Environment.getExternalStorageDirectory()

    @get:Rule(order = 0)
    val backend = TestBackend(beforeLaunch = {
        File(root, "docs/sub").mkdirs()
        File(root, "docs/a.txt").writeText("a")
        File(root, "docs/B.md").writeText("b")
    })

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String, count: Int = 1) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().size == count }

    @Test
    fun browseUpCrumbAndSearch() {
        // Both panes start at the root, so docs appears twice.
        waitFor("docs", 2)
        rule.onAllNodesWithText("docs")[0].performClick()
        waitFor("a.txt")
        // docs holds 1 folder (sub) and 2 files (a.txt and B.md).
        rule.onNodeWithText("1 folder, 2 file", substring = true).assertExists()

        rule.onNodeWithContentDescription("Up").performClick()
        waitFor("docs", 2)

        rule.onAllNodesWithText("docs")[0].performClick()
        waitFor("sub")
        rule.onNodeWithText("sub").performClick()
        // a.txt vanishing shows the left pane is now inside docs/sub.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("a.txt")).fetchSemanticsNodes().isEmpty() }
        // The left crumb "docs" comes before the right pane's row of the same name.
        rule.onAllNodesWithText("docs")[0].performClick()
        waitFor("a.txt")

        // The search toggle is the top bar's one button with neither a label nor a description.
        val unlabelled = SemanticsMatcher("unlabelled") { ContentDescription !in it.config && Text !in it.config }
        rule.onNode(hasClickAction() and unlabelled and hasAnySibling(hasContentDescription("Refresh"))).performClick()
        // "A.T" matches a.txt but not B.md, so matching ignores case and works on a part of the
        // name.
        rule.onNode(hasSetTextAction()).performTextInput("A.T")
        waitFor("B.md", 0)
        rule.onNodeWithText("a.txt").assertExists()

        // Up at the file system's root stays there.
        val viewModel = ViewModelProvider(rule.activity)[ExplorerViewModel::class.java]
        // Puts the left pane at the file system's root; the Up click follows.
        rule.runOnIdle { viewModel.navigateLeft("/") }
        rule.onNodeWithContentDescription("Up").performClick()
        rule.runOnIdle { assertEquals("/", viewModel.leftPath.value) }
    }

    @Test
    fun countsAndFilterRules() {
        val viewModel = ViewModelProvider(rule.activity)[ExplorerViewModel::class.java]
        val list = listOf(FileEntity("d", "/d", true, 0, 0), FileEntity("f", "/f", false, 1, 0), FileEntity("g", "/g", false, 1, 0))
        // Counts come as folders to files, and an empty list gives 0 to 0.
        assertEquals(1 to 2, viewModel.getCounts(list))
        assertEquals(0 to 0, viewModel.getCounts(emptyList()))

        viewModel.navigateLeft(File(root, "docs").path)
        viewModel.setLeftSearchQuery("b.")
        // Each poll first lets pending work finish, since the filtered list updates after the
        // query is set. "b." keeps only B.md, with case ignored.
        rule.waitUntil(10_000) { rule.waitForIdle(); viewModel.leftFiles.value.map { it.name } == listOf("B.md") }
        viewModel.setLeftSearchQuery(" ")
        // A blank query shows everything. Folders come first, then files by name with case
        // ignored: a.txt sorts before B.md.
        rule.waitUntil(10_000) { rule.waitForIdle(); viewModel.leftFiles.value.map { it.name } == listOf("sub", "a.txt", "B.md") }
    }
}
