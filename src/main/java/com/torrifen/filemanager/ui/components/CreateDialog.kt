/*
 * Shows a modal dialog that collects a name and hands it to the caller, with a flag saying whether
 * a file or a folder was chosen. The typed text lives in local Compose state, and both the cancel
 * path and the create path go straight to the caller's callbacks. Neither create button closes the
 * dialog, so the caller must stop composing it after `onCreate` runs, usually through its own
 * visibility state.
 */
package com.torrifen.filemanager.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.torrifen.filemanager.ui.theme.MTOnSurface
import com.torrifen.filemanager.ui.theme.MTPrimary
import com.torrifen.filemanager.ui.theme.MTSurface

/**
 * `onCreate` receives the text exactly as typed, without trimming, and `isDir` tells which button
 * was pressed.
 */
@Composable
fun CreateDialog(
    onDismiss: () -> Unit,
    onCreate: (name: String, isDir: Boolean) -> Unit
) {
    // Because `remember` holds this state, the text survives recomposition but resets to empty
    // whenever the caller removes the dialog and shows it again.
    var name by remember { mutableStateOf("") }

    // A back press or a tap outside the dialog calls the same `onDismiss` as the "Batal" button.
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(4.dp),
            color = MTSurface
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(20.dp)
            ) {
                Text(
                    text = "Membuat",
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = MTOnSurface,
                    fontSize = 20.sp
                )

                // The transparent container colors let the surrounding `MTSurface` show through,
                // so the field appears only as an underline in `MTPrimary` or gray.
                TextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(fontSize = 18.sp),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MTOnSurface,
                        unfocusedTextColor = MTOnSurface,
                        cursorColor = MTPrimary,
                        focusedIndicatorColor = MTPrimary,
                        unfocusedIndicatorColor = Color.Gray,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                    )
                )

                Spacer(Modifier.height(24.dp))

                Row (
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ){
                    TextButton(onClick = onDismiss){
                        Text("Batal")
                    }
                    // An empty name makes this button do nothing. A name of only spaces passes,
                    // because only `isNotEmpty` is checked. For example, typing "notes.txt" calls
                    // `onCreate("notes.txt", false)`.
                    TextButton(
                        onClick = {
                            if (name.isNotEmpty())
                                onCreate(name, false)
                        }
                    ){
                        Text(text = "Membuat File")
                    }

                    // This button uses the same empty-name check, but passes `true`, so typing
                    // "docs" calls `onCreate("docs", true)`.
                    TextButton(
                        onClick = {
                            if (name.isNotEmpty())
                                onCreate(name, true)
                        }
                    ){
                        Text(text = "Membuat Folder")
                    }
                }
            }
        }
    }
}
