/*
 * Loads and saves one text file on Dispatchers.IO. A load must succeed before save will write,
 * because save targets only the File that load recorded.
 */
package com.torrifen.filemanager.ui.editor

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * Holds the open file's name and text. Compose state, not a flow, so the text field sees each
 * edit at once. One instance may serve several files in turn: [load] replaces both.
 */
class EditorViewModel(application: Application) : AndroidViewModel(application) {
    private val fileNameState = mutableStateOf("")
    private val contentState = mutableStateOf("")
    private var file: File? = null

    val fileName: State<String> get() = fileNameState
    val content: State<String> get() = contentState

    fun updateContent(text: String) {
        contentState.value = text
    }

    /** A file that does not exist yet starts empty; one that can't be read can't be saved over. */
    suspend fun load(path: String) {
        val target = File(path)
        fileNameState.value = target.name
        // Cleared before the read, so while loading the field never shows the previous file's text
        // and save has no target.
        contentState.value = ""
        file = null
        val text = withContext(Dispatchers.IO) {
            try {
                // A missing path reads as empty text yet still becomes the save target, so the
                // first save creates the file.
                if (target.isFile) target.readText() else ""
            } catch (e: IOException) {
                null
            }
        }
        // text is null only when the read threw an IOException, which leaves no target.
        file = target.takeIf { text != null }
        contentState.value = text.orEmpty()
    }

    /** Writes [text] to the loaded file, making it and its folder if needed; false if that fails. */
    suspend fun save(text: String): Boolean {
        val target = file ?: return false
        return withContext(Dispatchers.IO) {
            try {
                // mkdirs covers a new file in a missing folder; if the write still fails, the
                // IOException turns into false.
                target.parentFile?.mkdirs()
                target.writeText(text)
                true
            } catch (e: IOException) {
                false
            }
        }
    }
}
