package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.torrifen.filemanager.ui.theme.MTPrimary

/**
 * Shared composable lambdas used by the signature key manager screen.
 */
internal object SignatureKeyManagerScreenButtons {

    // Navigation icon for the top bar.
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }

    // Label of the dialog's cancel button.
    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("MEMBATALKAN", color = MTPrimary)
    }

    // Label of the dialog's confirm button.
    val okLabel: @Composable RowScope.() -> Unit = {
        Text("OKE", color = MTPrimary)
    }
}
