/*
 * Wraps a DrawerState so that calling the instance suspends while the drawer closes.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.material3.DrawerState

private class MTDrawerCloseAction3(private val drawerState: DrawerState) {
    suspend operator fun invoke() = drawerState.close()
}
