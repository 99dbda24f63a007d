/*
 * Builds the dialog shown for an APK from an ApkInfo that may be null. With info it titles itself
 * with the app label and lists package and version. Without info it falls back to the file name
 * and a short message. Both button labels come from ApkDetailDialogButtons.
 */
package com.torrifen.filemanager.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.torrifen.filemanager.utils.ApkInfo

/** Shows what an APK is before it is installed; a file that can't be read offers no INSTAL. */
@Composable
fun ApkDetailDialog(fileName: String, apkInfo: ApkInfo?, onDismiss: () -> Unit, onInstall: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(apkInfo?.label ?: fileName) },
        text = {
            Column {
                if (apkInfo == null) {
                    Text("File APK tidak dapat dibaca")
                } else {
                    Text("Paket: ${apkInfo.packageName}")
                    // versionCode follows versionName in parentheses, so name 2.1 with code 21
                    // reads "Versi: 2.1 (21)".
                    Text("Versi: ${apkInfo.versionName} (${apkInfo.versionCode})")
                }
            }
        },
        confirmButton = {
            if (apkInfo != null) TextButton(onClick = onInstall, content = ApkDetailDialogButtons.installLabel)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = ApkDetailDialogButtons.cancelLabel) },
    )
}
