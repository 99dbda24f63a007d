package com.torrifen.filemanager.ui.explorer

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.torrifen.filemanager.data.repository.FileManagerRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ExplorerScreenContent(
    currentPath: String,
    folders: Int,
    fileCount: Int,
    viewModel: ExplorerViewModel,
    scope: CoroutineScope,
    drawerState: DrawerState,
    storageStatsDelegate: State<FileManagerRepository.StorageStats>,
    activePaneDelegate: MutableIntState,
    leftSearchQueryDelegate: State<String>,
    rightSearchQueryDelegate: State<String>,
    isSearchActiveDelegate: MutableState<Boolean>,
) {
    // Reading these values here makes this composable recompose when any of them change.
    val storageStats = storageStatsDelegate.value
    val activePane = activePaneDelegate.intValue
    // Pane 0 is the left pane; any other value selects the right pane's query.
    val currentQuery = if (activePane == 0) leftSearchQueryDelegate.value else rightSearchQueryDelegate.value
    val isSearchActive = isSearchActiveDelegate.value

    // The active pane is read when the query changes, not when the callback is created
    val onQueryChange: (String) -> Unit = remember(viewModel) {
        { query: String ->
            if (activePaneDelegate.intValue == 0) viewModel.setLeftSearchQuery(query) else viewModel.setRightSearchQuery(query)
        }
    }
    val onSearchToggle: () -> Unit = remember(viewModel) {
        {
            isSearchActiveDelegate.value = !isSearchActiveDelegate.value
            // This checks the value after the flip, so queries are cleared only when search is
            // being closed.
            if (!isSearchActiveDelegate.value) {
                // Both queries are cleared, including the inactive pane's.
                viewModel.setLeftSearchQuery("")
                viewModel.setRightSearchQuery("")
            }
        }
    }
    val onMenu: () -> Unit = remember(scope, drawerState) {
        {
            // open() suspends during the animation, so it runs in the scope and the click returns
            // at once.
            scope.launch { drawerState.open() }
            Unit
        }
    }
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
