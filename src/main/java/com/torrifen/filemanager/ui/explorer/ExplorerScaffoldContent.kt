/*
 * Builds the explorer's Scaffold each time it is invoked. For each pane it decides between an open
 * archive and the disk folder, then picks the active pane's title and counts. Top bar, bottom bar
 * and body are delegated to separate content pieces. It is a class implementing a composable
 * function type, so ExplorerScreen constructs it with every state and callback and invokes it in
 * place. The MutableStates it receives are the same objects ExplorerScreen reads to show its
 * dialogs, so any write the body makes to them is seen there.
 */
package com.torrifen.filemanager.ui.explorer

import android.content.Context
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.torrifen.filemanager.data.model.FileEntity
import com.torrifen.filemanager.data.model.api.AdsConfigResponse
import com.torrifen.filemanager.data.repository.FileManagerRepository
import com.torrifen.filemanager.ui.editor.ArchiveEditTarget
import com.torrifen.filemanager.utils.ApkInfo
import kotlinx.coroutines.CoroutineScope

/**
 * This is the Scaffold body of the explorer screen as a composable lambda. All screen state and
 * callbacks come in as constructor fields.
 */
class ExplorerScaffoldContent(
    private val viewModel: ExplorerViewModel,
    private val leftArchiveState: State<ArchivePaneState?>,
    private val leftPath: State<String>,
    private val rightArchiveState: State<ArchivePaneState?>,
    private val rightPath: State<String>,
    private val leftFiles: State<List<FileEntity>>,
    private val rightFiles: State<List<FileEntity>>,
    private val activePane: MutableIntState,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val storageStats: State<FileManagerRepository.StorageStats>,
    private val leftSearchQuery: State<String>,
    private val rightSearchQuery: State<String>,
    private val isSearchActive: MutableState<Boolean>,
    private val isPremium: State<Boolean>,
    private val adsConfig: State<AdsConfigResponse?>,
    private val currentCreatingPath: MutableState<String>,
    private val showCreateDialog: MutableState<Boolean>,
    private val context: Context,
    private val onNavigateToImageViewer: (String) -> Unit,
    private val onNavigateToVideoPlayer: (String) -> Unit,
    private val onNavigateToEditor: (String, ArchiveEditTarget?) -> Unit,
    private val archivePasswordRequest: MutableState<ArchivePasswordRequest?>,
    private val archivePasswordInput: MutableState<String>,
    private val selectedFileForAction: MutableState<FileEntity?>,
    private val selectedApkInfo: MutableState<ApkInfo?>,
    private val showInstallDialog: MutableState<Boolean>,
    private val isLeftSourceForAction: MutableState<Boolean>,
    private val showActionMenu: MutableState<Boolean>,
    private val processingMessage: State<String?>
) : @Composable () -> Unit {
    // State values read here cause this body to run again when they change.
    @Composable
    override fun invoke() {
        // An open archive in a pane replaces that pane's path and file listing.
        val leftDisplayPath = leftArchiveState.value?.let { archiveDisplayPath(it) } ?: leftPath.value
        // With outer.zip open in the right pane at "docs/", archiveDisplayPath gives
        // "outer.zip/docs". At an archive's root the empty inner folder is filtered out, leaving
        // just "outer.zip". With no archive open, the disk path from rightPath is used unchanged.
        val rightDisplayPath = rightArchiveState.value?.let { archiveDisplayPath(it) } ?: rightPath.value
        // Archive nodes are rebuilt on every run of this body, so reading both the archive state
        // and the file list here makes changes to either refresh the listing.
        val listLeft = leftArchiveState.value?.let { buildArchiveNodes(it) } ?: leftFiles.value
        // buildArchiveNodes lists the innermost layer's entries under the current inner folder,
        // folders first. Archive nodes carry 0 as lastModified, so FileRow shows no date for them.
        // While an archive is open, rightFiles is not read in this run, so the disk listing never
        // shows under the archive view.
        val listRight = rightArchiveState.value?.let { buildArchiveNodes(it) } ?: rightFiles.value
        // An activePane of 0 selects the left pane and any other value selects the right, so only
        // 0 and 1 are expected.
        val title = if (activePane.intValue == 0) leftDisplayPath else rightDisplayPath
        // activeList is the list the active pane draws, after the archive-or-disk choice above.
        // getCounts then splits it into folder and file counts for the top bar.
        val activeList = if (activePane.intValue == 0) listLeft else listRight
        // Counts are taken from the list the active pane shows, so with an archive open they count
        // archive entries rather than the folder on disk.
        val (folderCount, fileCount) = viewModel.getCounts(activeList)
        // The top bar gets only the active pane's title. The content gets both panes' display
        // paths and lists, because both panes are drawn. The bottom bar gets the raw paths and
        // archive states and decides for itself.
        Scaffold(
            modifier = Modifier.systemBarsPadding(),
            topBar = { ExplorerTopBarContent(
                currentPath = title,
                folders = folderCount,
                fileCount = fileCount,
                viewModel = viewModel,
                scope = scope,
                drawerState = drawerState,
                storageStatsState = storageStats,
                activePaneState = activePane,
                leftSearchQueryState = leftSearchQuery,
                rightSearchQueryState = rightSearchQuery,
                isSearchActiveState = isSearchActive
            ) },
            bottomBar = { ExplorerBottomBarContent(
                leftArchiveState = leftArchiveState,
                viewModel = viewModel,
                rightArchiveState = rightArchiveState,
                leftPath = leftPath,
                rightPath = rightPath,
                isPremium = isPremium,
                adsConfig = adsConfig,
                activePane = activePane,
                currentCreatingPath = currentCreatingPath,
                showCreateDialog = showCreateDialog
            ) },
            content = { innerPadding -> ExplorerScreenContent(
                innerPadding = innerPadding,
                activePane = activePane,
                displayedLeftPath = leftDisplayPath,
                leftArchiveState = leftArchiveState,
                viewModel = viewModel,
                displayedLeftFiles = listLeft,
                scope = scope,
                rightArchiveState = rightArchiveState,
                context = context,
                onNavigateToImageViewer = onNavigateToImageViewer,
                onNavigateToVideoPlayer = onNavigateToVideoPlayer,
                onNavigateToEditor = onNavigateToEditor,
                archivePasswordRequest = archivePasswordRequest,
                archivePasswordInput = archivePasswordInput,
                selectedFileForAction = selectedFileForAction,
                selectedApkInfo = selectedApkInfo,
                showInstallDialog = showInstallDialog,
                isLeftSourceForAction = isLeftSourceForAction,
                showActionMenu = showActionMenu,
                displayedRightPath = rightDisplayPath,
                displayedRightFiles = listRight,
                processingMessage = processingMessage,
                setPaneArchivePath = viewModel::setPaneArchivePath
            ) }
        )
    }
}
