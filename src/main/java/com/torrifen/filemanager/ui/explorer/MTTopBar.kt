/*
 * Lays out the explorer's top app bar from its parameters and callbacks alone, and keeps no state
 * of its own. The title column stacks the title part built by MTTopBarTitle over one summary line
 * of counts and storage figures. MTTopBarTitle, MTTopBarMenuButton and MTTopBarActions each return
 * a composable lambda, and each lambda is invoked on the spot. The actions lambda receives the
 * bar's RowScope as this.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.torrifen.filemanager.data.repository.FileManagerRepository
import com.torrifen.filemanager.utils.toReadableSize

/** The explorer's top bar: the path (or the search field), its counts and the storage figures. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MTTopBar(
    currentPath: String,
    folderCount: Int,
    fileCount: Int,
    storageStats: FileManagerRepository.StorageStats,
    searchQuery: String,
    isSearchActive: Boolean,
    onSearchQueryChanged: (String) -> Unit,
    onSearchToggle: () -> Unit,
    onMenuClick: () -> Unit,
    onResetPanels: () -> Unit,
) {
    TopAppBar(
        title = {
            Column {
                MTTopBarTitle(isSearchActive, searchQuery, onSearchQueryChanged, currentPath)()
                // The words stay singular whatever the numbers. For example, 3 folders and 1 file
                // read "3 folder, 1 file", followed by the used and total sizes.
                Text(
                    "$folderCount folder, $fileCount file · ${storageStats.usedBytes.toReadableSize()} / ${storageStats.totalBytes.toReadableSize()}",
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        },
        navigationIcon = { MTTopBarMenuButton(onMenuClick)() },
        actions = { MTTopBarActions(onSearchToggle, onResetPanels, isSearchActive)(this) },
    )
}
