/*
 * Label for a password visibility toggle: "Hide" when visible is true, otherwise "Show", in
 * MTPrimary; it can be called only from a RowScope.
 */
package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.torrifen.filemanager.ui.theme.MTPrimary

@Composable
internal fun RowScope.PasswordVisibilityButtonText(visible: Boolean) {
    Text(if (visible) "Hide" else "Show", color = MTPrimary)
}
