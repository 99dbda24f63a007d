/*
 * Draws the explorer's bottom area as a column. An optional banner ad sits above MTBottomBar, and
 * the bar's callbacks act on whichever pane activePane selects (0 is left, anything else is
 * right). Going up leaves an archive level through navigateArchiveUp when that pane has an archive
 * open, and otherwise sends the pane's parent directory to the view model. Creating writes the
 * target path and then raises showCreateDialog. The caller owns all state, and this code only
 * reads it or sets it.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.torrifen.filemanager.data.model.api.AdsConfigResponse
import java.io.File

/** Bilah bawah: banner iklan (bila aktif dan bukan premium) + aksi MTBottomBar untuk panel aktif. */
@Composable
internal fun ExplorerBottomBarContent(
    activePane: MutableIntState,
    leftArchiveState: State<ArchivePaneState?>,
    rightArchiveState: State<ArchivePaneState?>,
    viewModel: ExplorerViewModel,
    isPremium: State<Boolean>,
    adsConfig: State<AdsConfigResponse?>,
    leftPath: State<String>,
    rightPath: State<String>,
    showCreateDialog: MutableState<Boolean>,
    currentCreatingPath: MutableState<String>,
) {
    Column {
        // The banner shows only when the user is not premium, show_ads is true and banner_id is
        // neither null nor blank, so the empty-string fallback below is never passed in practice.
        if (!isPremium.value && adsConfig.value?.show_ads == true && !adsConfig.value?.banner_id.isNullOrBlank()) {
            UnityBannerAd(
                adUnitId = adsConfig.value?.banner_id ?: "",
                modifier = Modifier.fillMaxWidth()
            )
        }
        
        // onUp and onNavigateUp run identical steps, so a change to up-navigation must be made in
        // both.
        MTBottomBar(
            onUp = {
                if (activePane.intValue == 0 && leftArchiveState.value != null) {
                    // An archive open in the active pane takes precedence over filesystem
                    // navigation, so up moves within the archive rather than to the folder holding
                    // it.
                    navigateArchiveUp(viewModel, isLeft = true)
                } else if (activePane.intValue == 1 && rightArchiveState.value != null) {
                    navigateArchiveUp(viewModel, isLeft = false)
                } else {
                    val path = if (activePane.intValue == 0) leftPath.value else rightPath.value
                    // File.parent is null for a root such as "/", so the pane stays on the same
                    // path. Otherwise "/storage/emulated/0" becomes "/storage/emulated".
                    val parent = File(path).parent ?: path
                    if (activePane.intValue == 0) viewModel.navigateLeft(parent) else viewModel.navigateRight(parent)
                }
            },
            onSecondary = { },
            onCreate = {
                // Buat item baru hanya bila panel aktif sedang tidak membuka arsip
                if (activePane.intValue == 0 && leftArchiveState.value == null) {
                    // The path is written before the dialog flag so it is already set when the
                    // dialog appears. When the active pane has an archive open, neither branch
                    // runs and nothing happens.
                    currentCreatingPath.value = leftPath.value
                    showCreateDialog.value = true
                } else if (activePane.intValue == 1 && rightArchiveState.value == null) {
                    currentCreatingPath.value = rightPath.value
                    showCreateDialog.value = true
                }
            },
            onTertiary = { },
            onNavigateUp = {
                // Navigate UP - go to parent directory
                if (activePane.intValue == 0 && leftArchiveState.value != null) {
                    navigateArchiveUp(viewModel, isLeft = true)
                } else if (activePane.intValue == 1 && rightArchiveState.value != null) {
                    navigateArchiveUp(viewModel, isLeft = false)
                } else {
                    val path = if (activePane.intValue == 0) leftPath.value else rightPath.value
                    val parent = File(path).parent ?: path
                    if (activePane.intValue == 0) viewModel.navigateLeft(parent) else viewModel.navigateRight(parent)
                }
            }
        )
    }
}
