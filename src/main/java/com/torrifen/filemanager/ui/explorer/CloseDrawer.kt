/*
 * Suspends until the given navigation drawer has finished closing.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.material3.DrawerState

internal suspend fun closeDrawer(drawerState: DrawerState) = drawerState.close()
