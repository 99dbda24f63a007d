package com.torrifen.filemanager.ui.viewer

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.torrifen.filemanager.data.repository.ArchiveRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Browses the inside of one archive; a protected archive asks for its password first. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArchiveViewerScreen(filePath: String, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val isLoading = remember { mutableStateOf(true) }
    val currentPath = remember { mutableStateOf("") }
    val entries = remember { mutableStateOf(emptyList<ArchiveRepository.ArchiveEntryInfo>()) }
    val snackbarHost = remember { SnackbarHostState() }
    val password = remember { mutableStateOf("") }
    // Why the password dialog is showing; null while it is not.
    var passwordReason by remember { mutableStateOf<String?>(null) }
    var attempt by remember { mutableIntStateOf(0) }

    LaunchedEffect(filePath, attempt) {
        isLoading.value = true
        val result = runCatching { withContext(Dispatchers.IO) { ArchiveRepository.listEntries(filePath, password.value) } }
        isLoading.value = false
        result.onSuccess { entries.value = it }.onFailure { error ->
            when (error) {
                is ArchiveRepository.PasswordRequiredException,
                is ArchiveRepository.WrongPasswordException -> passwordReason = error.message
                else -> snackbarHost.showSnackbar(error.message ?: "Gagal membaca arsip")
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { ArchiveNameTitle(File(filePath).name, currentPath) },
                navigationIcon = { BackNavigationButton(onBack, currentPath) },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHost) },
    ) { innerPadding ->
        val body = remember(filePath) {
            ArchiveViewerBody(scope, context, filePath, isLoading, currentPath, entries, snackbarHost, password)
        }
        body(innerPadding)
    }

    passwordReason?.let { reason ->
        AlertDialog(
            onDismissRequest = onBack,
            title = { Text("Password Arsip") },
            text = {
                Column {
                    Text(reason)
                    OutlinedTextField(
                        value = password.value,
                        onValueChange = { password.value = it },
                        label = { Text("Password") },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = { passwordReason = null; attempt++ }) { Text("Buka") }
            },
            dismissButton = { TextButton(onClick = onBack) { Text("Batal") } },
        )
    }
}
