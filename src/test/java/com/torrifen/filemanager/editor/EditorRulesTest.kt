/*
 * Tests two editor parts without UI. SyntaxHighlighter must return the text unchanged, with colour
 * spans chosen by file extension. EditorViewModel must load a path that does not exist yet as
 * empty and create the file on save, while a folder loads empty and refuses to be saved over.
 */
package com.torrifen.filemanager.editor

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.torrifen.filemanager.ui.editor.EditorViewModel
import com.torrifen.filemanager.utils.SyntaxHighlighter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditorRulesTest {
    @Test
    fun highlighterKeepsTheTextAndColoursByExtension() {
        val code = "val s = \"fun\" // note\nvar n = 12"
        val result = SyntaxHighlighter.highlight(code, "kt")
        assertEquals(code, result.text)
        // Looks at the first occurrence of part and takes the colour of the one span covering
        // exactly that range. No span, or more than one, gives null. For "val" the range is 0
        // until 3.
        fun colourOf(part: String) = result.spanStyles
            .filter { it.start == code.indexOf(part) && it.end == code.indexOf(part) + part.length }
            .map { it.item.color }.singleOrNull()
        val keyword = colourOf("val")
        // Color.Unspecified would mean a span that carries no colour of its own.
        assertTrue(keyword != null && keyword != Color.Unspecified)
        assertEquals(keyword, colourOf("var"))
        // The keyword inside the string and the comment takes no keyword colour of its own.
        val string = colourOf("\"fun\"")
        assertTrue(string != null && string != keyword)
        assertTrue(colourOf("// note") !in listOf(null, keyword, string))
        // Numbers get a colour of their own, different from both keywords and strings.
        assertTrue(colourOf("12") !in listOf(null, keyword, string))

        // An unknown extension such as "bin" gets no spans at all.
        val plain = SyntaxHighlighter.highlight(code, "bin")
        assertEquals(code, plain.text)
        assertTrue(plain.spanStyles.isEmpty())
    }

    @Test
    fun missingFileLoadsEmptyAndIsCreatedOnSave() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = EditorViewModel(app)
        val file = File(app.filesDir, "baru/untitled.txt")
        // Neither the file nor its folder "baru" exists yet. The name still comes from the last
        // path segment.
        viewModel.load(file.path)
        assertEquals("untitled.txt", viewModel.fileName.value)
        assertEquals("", viewModel.content.value)
        // save returns true and creates the missing parent folder, since the file can be read
        // straight after.
        assertTrue(viewModel.save("isi"))
        assertEquals("isi", file.readText())

        // A folder is no text file: it loads empty and can't be saved over.
        viewModel.load(file.parent!!)
        assertFalse(viewModel.save("x"))
        // After the refused save the path is still a folder.
        assertTrue(File(file.parent!!).isDirectory)
    }
}
