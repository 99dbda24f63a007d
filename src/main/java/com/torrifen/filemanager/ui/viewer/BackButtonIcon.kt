package com.torrifen.filemanager.ui.viewer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun backButtonIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali")
}
