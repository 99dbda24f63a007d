/*
 * Renders the editable text area as a monospace field. Its text comes from a state holder, and
 * each edit goes to the view model's updateContent. Syntax colouring is chosen by the file name's
 * extension. The font size follows a zoom scale that EditorZoomGestures writes, so a pinch
 * recomposes the text at a new size.
 */
package com.torrifen.filemanager.ui.editor

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torrifen.filemanager.utils.SyntaxHighlighter

internal class EditorTextFieldContent(
    private val fileName: State<String>,
    private val viewModel: EditorViewModel,
    private val content: State<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Zoom factor shared with the gesture handler, kept across recompositions; it starts at 1,
        // giving a 14sp font.
        val currentScale = remember { mutableFloatStateOf(1f) }

        // Font size is 14sp times the scale, so a 1.5x pinch gives 21sp.
        BasicTextField(
            value = content.value,
            onValueChange = remember(viewModel) { { viewModel.updateContent(it) } },
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .pointerInput(Unit, remember { EditorZoomGestures(currentScale) }),
            textStyle = TextStyle(
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = (14 * currentScale.floatValue).sp,
                fontFamily = FontFamily.Monospace
            ),
            visualTransformation = remember(fileName) {
                // The extension is the text after the last dot, or empty when there is none; for
                // example, "main.kt" gives "kt".
                VisualTransformation { text ->
                    val highlighted = SyntaxHighlighter.highlight(
                        text = text.text,
                        extension = fileName.value.substringAfterLast(".", "")
                    )

                    // Identity mapping keeps cursor offsets equal to raw-text offsets, which
                    // requires the highlighted text to keep the original length.
                    TransformedText(highlighted, OffsetMapping.Identity)
                }
            },
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary)
        )
    }
}
