/*
 * Turns pinch gestures into a text zoom factor by multiplying the shared scale state by each
 * gesture's zoom change.
 */
package com.torrifen.filemanager.ui.editor

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class EditorZoomGestures(
    private val scale: MutableFloatState,
) : PointerInputEventHandler {
    /**
     * For example, at scale 4 a 1.5x pinch gives 6, which is stored as 5.
     */
    override suspend fun PointerInputScope.invoke() {
        // Pinch zoom scales the editor text, clamped between 0.5x and 5x.
        detectTransformGestures { _, _, zoom, _ ->
            scale.floatValue = (scale.floatValue * zoom).coerceIn(0.5f, 5f)
        }
    }
}
