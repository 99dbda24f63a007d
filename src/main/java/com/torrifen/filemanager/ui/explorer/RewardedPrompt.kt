/*
 * Pairs a route string with a title string as one immutable value.
 */
package com.torrifen.filemanager.ui.explorer

internal data class RewardedPrompt(
    val route: String,
    val title: String,
)
