/*
 * Keeps archives opened inside an explorer pane as a stack of layers in ExplorerViewModel's
 * per-pane archive state. mountArchive reads an archive's entries and pushes a layer.
 * openArchiveEntry extracts one entry to the cache and routes it by name and MIME type, which can
 * push a further layer. navigateArchiveUp pops folders first, then layers, then clears the state.
 * Password failures go back through shared MutableStates that the explorer's password dialog reads
 * and feeds into the next mountArchive call.
 */
package com.torrifen.filemanager.ui.explorer

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.torrifen.filemanager.data.model.FileEntity
import com.torrifen.filemanager.data.repository.ArchiveRepository
import com.torrifen.filemanager.ui.editor.ArchiveEditTarget
import com.torrifen.filemanager.ui.viewer.currentNodes
import com.torrifen.filemanager.ui.viewer.parentPathOf
import com.torrifen.filemanager.utils.FileOpener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * One archive open in a pane: [realPath] is the zip on disk (for a zip inside a zip, its copy in
 * the cache), [entryPath] where it sits inside the layer before it (null for the outermost).
 */
data class ArchiveLayer(
    val displayName: String,
    val realPath: String,
    val password: String?,
    val entryPath: String?,
    val entries: List<ArchiveRepository.ArchiveEntryInfo>,
)

/** The archives open in a pane, outermost first, and the inner folder shown ("" or "dir/"). */
data class ArchivePaneState(
    val layers: List<ArchiveLayer>,
    val currentPath: String,
)

/** "outer.zip/inner.zip/docs": the layer names, then the inner folder. */
fun archiveDisplayPath(state: ArchivePaneState): String =
    (state.layers.map { it.displayName } + state.currentPath.trimEnd('/')).filter { it.isNotEmpty() }.joinToString("/")

/** The entries directly under the inner folder, folders first; a folder's path ends with '/'. */
fun buildArchiveNodes(state: ArchivePaneState): List<FileEntity> =
    currentNodes(mutableStateOf(state.currentPath), mutableStateOf(state.layers.last().entries))
        .map { FileEntity(it.name, it.fullPath, it.isDirectory, it.size, 0L) }

/** Up inside an archive: to the parent folder, then out of a nested layer, then out of the archive. */
fun navigateArchiveUp(viewModel: ExplorerViewModel, isLeft: Boolean) {
    // With no archive open in this pane, nothing changes.
    val state = viewModel.archiveState(isLeft).value ?: return
    when {
        // Stays in the same layer; only the inner folder moves to its parent.
        state.currentPath.isNotEmpty() -> viewModel.setPaneArchivePath(isLeft, parentPathOf(state.currentPath))
        // mountArchive gives every layer after the first an entryPath, so the !! holds. That
        // entryPath is the outer folder plus the archive's name, so popping returns the outer
        // layer to the folder that held it. For example, inner.zip opened at "docs/" has entryPath
        // "docs/inner.zip", and going up brings back parentPathOf of that.
        state.layers.size > 1 -> viewModel.setArchiveState(isLeft, ArchivePaneState(state.layers.dropLast(1), parentPathOf(state.layers.last().entryPath!!)))
        else -> viewModel.setArchiveState(isLeft, null)
    }
}

/**
 * "Backup.ZIP" lowercases to "zip" and matches. "README" has no dot, so the "" default fails.
 * "a.tar.gz" yields "gz" and fails.
 */
fun String.isArchiveExt(): Boolean = substringAfterLast('.', "").lowercase() in setOf("zip", "jar")

/**
 * Reads [archivePath] and shows it in the pane as a further layer over [parts]. A protected archive
 * raises [archivePasswordRequest] (with the reason when a password was wrong) instead.
 */
suspend fun mountArchive(
    viewModel: ExplorerViewModel,
    archivePasswordRequest: MutableState<ArchivePasswordRequest?>,
    archivePasswordInput: MutableState<String>,
    isLeft: Boolean,
    archivePath: String,
    archiveName: String,
    parts: List<ArchiveLayer>,
    password: String?,
) {
    // The message stays up while entries are read and is cleared in finally whatever the outcome.
    viewModel.setProcessingMessage("Membaca arsip...")
    // reason is null on success or on a non-password failure. It is "" when a password is required
    // but none was given, and the exception message after a wrong password. Only a non-null reason
    // opens the password dialog.
    val reason = try {
        val entries = withContext(Dispatchers.IO) { ArchiveRepository.listEntries(archivePath, password) }
        // A nested archive was opened from the folder its parent layer shows now.
        val entryPath = if (parts.isEmpty()) null else viewModel.archiveState(isLeft).value?.currentPath.orEmpty() + archiveName
        // The new layer starts at its root "". parts are the layers already open, so an empty list
        // replaces whatever the pane showed with a single outer layer.
        viewModel.setArchiveState(isLeft, ArchivePaneState(parts + ArchiveLayer(archiveName, archivePath, password, entryPath, entries), ""))
        null
    } catch (e: ArchiveRepository.PasswordRequiredException) {
        ""
    } catch (e: ArchiveRepository.WrongPasswordException) {
        e.message
    } catch (e: Exception) {
        // Any other failure shows a message and leaves the pane's archive state as it was.
        viewModel.showMessage("Gagal membuka arsip: ${e.message}")
        null
    } finally {
        viewModel.setProcessingMessage(null)
    }
    if (reason != null) {
        // The request carries parts, so a retry with a password rebuilds the same layer stack. The
        // input is cleared so the last attempt is not prefilled.
        archivePasswordRequest.value = ArchivePasswordRequest(isLeft, archivePath, archiveName, parts, reason)
        archivePasswordInput.value = ""
    }
}

/**
 * Opens a file entry of the pane's archive: a zip as a further layer, a text file in the editor
 * (saving writes it back), anything else extracted to the cache and handed on by its type.
 */
suspend fun openArchiveEntry(
    context: Context,
    onNavigateToImageViewer: (String) -> Unit,
    onNavigateToVideoPlayer: (String) -> Unit,
    onNavigateToEditor: (String, ArchiveEditTarget) -> Unit,
    leftArchiveState: State<ArchivePaneState?>,
    rightArchiveState: State<ArchivePaneState?>,
    viewModel: ExplorerViewModel,
    archivePasswordRequest: MutableState<ArchivePasswordRequest?>,
    archivePasswordInput: MutableState<String>,
    isLeft: Boolean,
    entry: FileEntity,
) {
    // Nothing to open if this pane has no archive.
    val state = (if (isLeft) leftArchiveState else rightArchiveState).value ?: return
    // Entry paths are relative to the innermost layer, so extraction reads its real path with its
    // password.
    val layer = state.layers.last()
    viewModel.setProcessingMessage("Mengekstrak ${entry.name}...")
    val file = try {
        withContext(Dispatchers.IO) {
            // The cache folder is chosen by depth: entries of the outermost layer go to
            // "archive/1", one level deeper to "archive/2". This keeps extractions from different
            // depths in separate folders.
            ArchiveRepository.extractEntry(layer.realPath, entry.path, layer.password, File(context.cacheDir, "archive/${state.layers.size}"))
        }
    } catch (e: Exception) {
        viewModel.showMessage("Gagal mengekstrak ${entry.name}: ${e.message}")
        // finally still clears the processing message before this return completes.
        return
    } finally {
        viewModel.setProcessingMessage(null)
    }
    val mimeType = FileOpener.mimeTypeOf(file.path)
    // Order matters: archive names are caught first, then editable text names, and only then the
    // MIME type decides.
    when {
        // The extracted copy becomes the nested layer's realPath. It is tried without a password
        // first; a protected one opens the password dialog through mountArchive.
        entry.name.isArchiveExt() -> mountArchive(viewModel, archivePasswordRequest, archivePasswordInput, isLeft, file.path, entry.name, state.layers, null)
        entry.name.isEditableTextFileName() -> {
            // Joins a pane's layer names, e.g. "outer.zip/inner.zip", or "" when that pane has no
            // archive.
            val layersOf = { s: State<ArchivePaneState?> -> s.value?.layers.orEmpty().joinToString("/") { it.displayName } }
            // Both panes are recorded, right then left, in ArchiveEditTarget's field order.
            // entry.path is the entry inside the innermost layer that saving writes back to.
            onNavigateToEditor(file.path, ArchiveEditTarget(if (isLeft) "left" else "right", layersOf(rightArchiveState), layersOf(leftArchiveState), entry.path))
        }
        // Images and videos go to the in-app viewers; any other type is handed to FileOpener.
        mimeType.startsWith("image/") -> onNavigateToImageViewer(file.path)
        mimeType.startsWith("video/") -> onNavigateToVideoPlayer(file.path)
        else -> FileOpener.openFile(context, file.path)
    }
}
