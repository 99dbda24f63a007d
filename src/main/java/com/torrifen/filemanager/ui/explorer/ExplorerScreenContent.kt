/*
 * Lays out the explorer's top bar and its two side-by-side file panes. It turns taps in either
 * pane into navigation, archive mounting, viewer or editor launches, or action dialogs. Both
 * composables share one active-pane index, where 0 is left and 1 is right. That index decides
 * which pane's search query the top bar shows and edits, and which pane a tap acts on. Dialog and
 * menu state lives in MutableState holders passed in by the caller, and this code only fills them.
 * Each pane switches to archive handling while its ArchivePaneState value is non-null.
 */
package com.torrifen.filemanager.ui.explorer

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Surface
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.torrifen.filemanager.data.model.FileEntity
import com.torrifen.filemanager.data.repository.FileManagerRepository
import com.torrifen.filemanager.ui.components.Breadcrumb
import com.torrifen.filemanager.ui.editor.ArchiveEditTarget
import com.torrifen.filemanager.utils.ApkInfo
import com.torrifen.filemanager.utils.ApkInfoHelper
import com.torrifen.filemanager.utils.FileOpener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Feeds MTTopBar from the shared states and builds its callbacks. The state holders are passed in
 * whole, not as values, so the remembered callbacks read current values instead of the ones seen
 * at first composition.
 */
@Composable
internal fun ExplorerTopBarContent(
    currentPath: String,
    folders: Int,
    fileCount: Int,
    viewModel: ExplorerViewModel,
    scope: CoroutineScope,
    drawerState: DrawerState,
    storageStatsState: State<FileManagerRepository.StorageStats>,
    activePaneState: MutableIntState,
    leftSearchQueryState: State<String>,
    rightSearchQueryState: State<String>,
    isSearchActiveState: MutableState<Boolean>,
) {
    val storageStats = storageStatsState.value
    val activePane = activePaneState.intValue
    // The bar shows only the active pane's query, so with pane 1 active it shows the right query
    // even when the left one is non-empty.
    val currentQuery = if (activePane == 0) leftSearchQueryState.value else rightSearchQueryState.value
    val isSearchActive = isSearchActiveState.value

    // The active pane is read when the query changes, not when the callback is created
    val onQueryChange: (String) -> Unit = remember(viewModel) {
        { query: String ->
            if (activePaneState.intValue == 0) viewModel.setLeftSearchQuery(query) else viewModel.setRightSearchQuery(query)
        }
    }
    // Flips search mode, then clears both panes' queries only when the flip turned it off.
    // Clearing both means the pane that was not active at close time is not left filtered. The
    // check runs after the flip, so it sees the new value.
    val onSearchToggle: () -> Unit = remember(viewModel) {
        {
            isSearchActiveState.value = !isSearchActiveState.value
            if (!isSearchActiveState.value) {
                viewModel.setLeftSearchQuery("")
                viewModel.setRightSearchQuery("")
            }
        }
    }
    // DrawerState.open suspends until the drawer has opened, so it is launched in the caller's
    // scope. The callback is rebuilt when either the scope or the drawer state changes.
    val onMenu: () -> Unit = remember(scope, drawerState) {
        {
            scope.launch { drawerState.open() }
        }
    }
    // Like the other callbacks, this one is remembered on the object it calls, so MTTopBar
    // receives the same lambda instance across recompositions.
    val onReset: () -> Unit = remember(viewModel) { { viewModel.resetPanelsToRoot() } }

    MTTopBar(
        currentPath = currentPath,
        folderCount = folders,
        fileCount = fileCount,
        storageStats = storageStats,
        searchQuery = currentQuery,
        isSearchActive = isSearchActive,
        onSearchQueryChanged = onQueryChange,
        onSearchToggle = onSearchToggle,
        onMenuClick = onMenu,
        onResetPanels = onReset,
    )
}

/**
 * Draws the two panes at equal width with a divider between them, plus an optional processing
 * overlay. The left pane's handlers set index 0 and the right pane's handlers set 1. Displayed
 * paths and file lists arrive already computed, so the same code serves plain folders and mounted
 * archives.
 */
@Composable
internal fun ExplorerScreenContent(
    innerPadding: PaddingValues,
    activePane: MutableIntState,
    displayedLeftPath: String,
    leftArchiveState: State<ArchivePaneState?>,
    viewModel: ExplorerViewModel,
    displayedLeftFiles: List<FileEntity>,
    scope: CoroutineScope,
    rightArchiveState: State<ArchivePaneState?>,
    context: Context,
    onNavigateToImageViewer: (String) -> Unit,
    onNavigateToVideoPlayer: (String) -> Unit,
    onNavigateToEditor: (String, ArchiveEditTarget?) -> Unit,
    archivePasswordRequest: MutableState<ArchivePasswordRequest?>,
    archivePasswordInput: MutableState<String>,
    selectedFileForAction: MutableState<FileEntity?>,
    selectedApkInfo: MutableState<ApkInfo?>,
    showInstallDialog: MutableState<Boolean>,
    isLeftSourceForAction: MutableState<Boolean>,
    showActionMenu: MutableState<Boolean>,
    displayedRightPath: String,
    displayedRightFiles: List<FileEntity>,
    processingMessage: State<String?>,
    setPaneArchivePath: (Boolean, String) -> Unit
) {
    // The outer Box lets the overlay, drawn last, stack over the padded row of panes.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.padding(innerPadding)) {
            Row(modifier = Modifier.fillMaxSize()) {
                Box(modifier = Modifier.weight(1f)) {
                    // A click on the column that no child handles still makes the left pane
                    // active.
                    Column(modifier = Modifier.clickable { activePane.intValue = 0 }) {
                        // Outside an archive, a tapped breadcrumb path goes straight to
                        // navigateLeft. Inside one, it is first mapped to a path within the
                        // archive.
                        Breadcrumb(
                            path = displayedLeftPath,
                            onPathClick = { path ->
                                activePane.intValue = 0
                                if (leftArchiveState.value != null) {
                                    val archiveState = leftArchiveState.value!!
                                    // Inside an archive the breadcrumb path starts with the joined layer names
                                    val layersPath = archiveState.layers.joinToString("/") { layer -> layer.displayName }
                                    // Removes the joined layer names to get the in-archive part.
                                    // Example: layers named "outer.zip" and "inner.zip" join to
                                    // "outer.zip/inner.zip". Tapping exactly that crumb leaves a
                                    // blank remainder, so "" is passed for the archive root. A
                                    // non-blank remainder gets "/" appended before it is passed.
                                    val inner = path.trim(*charArrayOf()).removePrefix(layersPath).trim(*charArrayOf())
                                    setPaneArchivePath(true, if (inner.isBlank()) "" else "$inner/")
                                } else {
                                    viewModel.navigateLeft(path)
                                }
                            },
                            highlighted = activePane.intValue == 0
                        )
                        // Taps reach onFileClick and selections reach onFileSelect. Both handlers
                        // only focus the pane when it is not already active, so the first touch on
                        // the other pane never opens or selects anything.
                        FilePagerList(
                            files = displayedLeftFiles,
                            onFileClick = { file ->
                                // A tap on an inactive pane only focuses it
                                if (activePane.intValue != 0) {
                                    activePane.intValue = 0
                                } else {
                                    activePane.intValue = 0
                                    // While an archive is mounted in this pane, folders only move
                                    // the in-archive path. Files are opened from the archive in a
                                    // coroutine, with both panes' archive states and the password
                                    // request and input states passed along.
                                    if (leftArchiveState.value != null) {
                                        if (file.isDirectory) {
                                            setPaneArchivePath(true, file.path)
                                        } else {
                                            scope.launch {
                                                openFileEntryArchive(file, context, onNavigateToImageViewer, onNavigateToVideoPlayer, onNavigateToEditor,
                                                    leftArchiveState, rightArchiveState, viewModel, archivePasswordRequest, archivePasswordInput)
                                            }
                                        }
                                    } else {
                                        // Outside an archive, folders navigate this pane and names
                                        // ending in ".apk" in any letter case go to the install
                                        // dialog. Everything else is dispatched by extension.
                                        if (file.isDirectory) {
                                            viewModel.navigateLeft(file.path)
                                        } else if (file.name.endsWith(".apk", ignoreCase = true)) {
                                            // The file and its ApkInfo are stored before the
                                            // dialog flag is set, so both are in place when the
                                            // dialog first composes.
                                            selectedFileForAction.value = file
                                            selectedApkInfo.value = ApkInfoHelper.getApkInfo(context, file.path)
                                            showInstallDialog.value = true
                                        } else {
                                            // Lowercased text after the last dot, so "Photo.JPG"
                                            // gives "jpg".
                                            val ext = file.name.substringAfterLast('.', "").lowercase()
                                            val isImg = ext in listOf("jpg", "jpeg", "png", "", "bmp", "gif")
                                            val isVid = ext in listOf("", "", "", "", "")
                                            // The first matching branch wins. An archive name is
                                            // checked before the image and video lists, and the
                                            // editable-text check comes after them. Any name that
                                            // matches none of them is handed to FileOpener with
                                            // the context.
                                            when {
                                                file.name.isArchiveExt() -> {
                                                    // Mounting suspends, so it runs in the caller's
                                                    // scope and gets the password request and input
                                                    // states.
                                                    scope.launch {
                                                        mountFileEntryArchive(file, viewModel, archivePasswordRequest, archivePasswordInput)
                                                    }
                                                }
                                                isImg -> {
                                                    onNavigateToImageViewer(file.path)
                                                }
                                                isVid -> {
                                                    onNavigateToVideoPlayer(file.path)
                                                }
                                                file.name.isEditableTextFileName() -> {
                                                    onNavigateToEditor(file.path, null)
                                                }
                                                else -> {
                                                    FileOpener.openFile(context, file.path)
                                                }
                                            }
                                        }
                                    }
                                }
                            },
                            onFileSelect = { file ->
                                if (activePane.intValue != 0) {
                                    activePane.intValue = 0
                                } else {
                                    activePane.intValue = 0
                                    // The action menu is offered only outside an archive. Inside
                                    // one, a selection just keeps the pane focused.
                                    if (leftArchiveState.value == null) {
                                        selectedFileForAction.value = file
                                        // Marks the left pane as the source of the file chosen for
                                        // the action menu.
                                        isLeftSourceForAction.value = true
                                        showActionMenu.value = true
                                    }
                                }
                            }
                        )
                    }
                }
                // Thin divider at 30% opacity between the two equal-weight panes.
                VerticalDivider(color = Color.Gray.copy(alpha = 0.3f))
                Box(modifier = Modifier.weight(1f)) {
                    // Mirrors the left pane with index 1 and isLeft = false. Its archive handlers
                    // are openArchiveEntry and mountArchive, which take the pane side as an
                    // argument.
                    Column(modifier = Modifier.clickable { activePane.intValue = 1 }) {
                        Breadcrumb(
                            path = displayedRightPath,
                            onPathClick = { path ->
                                activePane.intValue = 1
                                if (rightArchiveState.value != null) {
                                    val archiveState = rightArchiveState.value!!
                                    // Inside an archive the breadcrumb path starts with the joined layer names
                                    val layersPath = archiveState.layers.joinToString("/") { layer -> layer.displayName }
                                    // For example, layers "a.zip" and "b.zip" with a crumb of
                                    // exactly "a.zip/b.zip" leave a blank remainder, so the right
                                    // pane goes to the archive root "".
                                    val inner = path.trim(*charArrayOf()).removePrefix(layersPath).trim(*charArrayOf())
                                    setPaneArchivePath(false, if (inner.isBlank()) "" else "$inner/")
                                } else {
                                    viewModel.navigateRight(path)
                                }
                            },
                            highlighted = activePane.intValue == 1
                        )
                        FilePagerList(
                            files = displayedRightFiles,
                            onFileClick = { file ->
                                // A tap on an inactive pane only focuses it
                                if (activePane.intValue != 1) {
                                    activePane.intValue = 1
                                } else {
                                    activePane.intValue = 1
                                    // Inside a mounted archive, folders move this pane's
                                    // in-archive path, and files go to openArchiveEntry.
                                    if (rightArchiveState.value != null) {
                                        if (file.isDirectory) {
                                            setPaneArchivePath(false, file.path)
                                        } else {
                                            scope.launch {
                                                // The tapped file is passed as the entry, with both
                                                // archive states so the opener can consult either
                                                // pane.
                                                openArchiveEntry(context, onNavigateToImageViewer, onNavigateToVideoPlayer, onNavigateToEditor,
                                                    leftArchiveState, rightArchiveState, viewModel, archivePasswordRequest, archivePasswordInput,
                                                    isLeft = false, entry = file)
                                            }
                                        }
                                    } else {
                                        if (file.isDirectory) {
                                            viewModel.navigateRight(file.path)
                                        } else if (file.name.endsWith(".apk", ignoreCase = true)) {
                                            selectedFileForAction.value = file
                                            selectedApkInfo.value = ApkInfoHelper.getApkInfo(context, file.path)
                                            showInstallDialog.value = true
                                        } else {
                                            // Same extension rule as the left pane: "Clip.PNG"
                                            // gives "png".
                                            val ext = file.name.substringAfterLast('.', "").lowercase()
                                            val isImg = ext in listOf("jpg", "jpeg", "png", "", "bmp", "gif")
                                            val isVid = ext in listOf("", "", "", "", "")
                                            when {
                                                file.name.isArchiveExt() -> {
                                                    scope.launch {
                                                        // Mounts the tapped file as a new archive in the
                                                        // right pane, with an empty parts list and null as
                                                        // the last argument.
                                                        mountArchive(viewModel, archivePasswordRequest, archivePasswordInput,
                                                            isLeft = false, archivePath = file.path, archiveName = file.name,
                                                            parts = emptyList(), null)
                                                    }
                                                }
                                                isImg -> {
                                                    onNavigateToImageViewer(file.path)
                                                }
                                                isVid -> {
                                                    onNavigateToVideoPlayer(file.path)
                                                }
                                                file.name.isEditableTextFileName() -> {
                                                    onNavigateToEditor(file.path, null)
                                                }
                                                else -> {
                                                    FileOpener.openFile(context, file.path)
                                                }
                                            }
                                        }
                                    }
                                }
                            },
                            onFileSelect = { file ->
                                if (activePane.intValue != 1) {
                                    activePane.intValue = 1
                                } else {
                                    activePane.intValue = 1
                                    // As on the left, a selection inside an archive opens no menu.
                                    if (rightArchiveState.value == null) {
                                        selectedFileForAction.value = file
                                        // Marks the right pane as the source of the chosen file.
                                        isLeftSourceForAction.value = false
                                        showActionMenu.value = true
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
        // Read once per composition, so the overlay appears as soon as a message is set and goes
        // away when the state returns to null.
        val message = processingMessage.value
        if (message != null) {
            // Full-size, half-transparent black surface placed after the pane row in the Box, so
            // it is drawn over both panes.
            Surface(modifier = Modifier.fillMaxSize(), color = Color.Black.copy(alpha = 0.5f)) {
                ProcessingOverlayContent(message)
            }
        }
    }
}
