/*
 * Shows the keystores held by the ViewModel, collected from its StateFlow, as either a list or an
 * empty message. The floating button opens a full-window Dialog with the create form, and a row's
 * delete request opens ConfirmDeleteDialog. Both outcomes run as coroutines in the screen's scope.
 * Each is handed the snackbar host and the state that closes its own dialog. All form state is
 * remembered here and passed down by reference.
 */
package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.torrifen.filemanager.data.model.SignatureKeyEntry
import com.torrifen.filemanager.data.model.SignatureStoreType
import com.torrifen.filemanager.ui.components.ConfirmDeleteDialog
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignatureKeyManagerScreen(viewModel: SignatureKeyManagerViewModel, onBack: () -> Unit) {
    // Recomposes whenever the ViewModel publishes a new list, which it does after every create and
    // every delete.
    val keys by viewModel.keys.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val showCreateDialog = remember { mutableStateOf(false) }
    val keyToDelete = remember { mutableStateOf<SignatureKeyEntry?>(null) }
    // The form's values live here, so a failed attempt keeps what was typed.
    val selectedType = remember { mutableStateOf(SignatureStoreType.JKS) }
    // 0 hides both passwords, and the setting survives closing and reopening the dialog.
    val passwordVisibilityMask = remember { mutableIntStateOf(0) }
    val advanced = remember { mutableStateOf(false) }
    // Holds nine text states in a fixed order, read by index below: 0 is the store password, 1 the
    // alias, 2 the alias password, and 3 to 8 are CN, OU, O, L, ST and C. Changing the order means
    // changing those indices.
    val fields = remember { List(9) { mutableStateOf("") } }
    // Starts at 25, inside the 1 to 100 years the ViewModel accepts.
    val validityYears = remember { mutableStateOf("25") }

    Scaffold(
        topBar = { TopAppBar(title = { Text("Kunci Tanda Tangan") }, navigationIcon = { BackButtonIcon(onBack) }) },
        floatingActionButton = {
            FloatingActionButton(onClick = { showCreateDialog.value = true }) { Icon(Icons.Filled.Add, contentDescription = "Buat kunci") }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        if (keys.isEmpty()) {
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) { Text("Belum ada keystore") }
        } else {
            LazyColumn(Modifier.padding(padding).fillMaxSize()) {
                // Rows are keyed by keystore path through the lambda given to ItemKeyLambda.
                items(
                    keys.size,
                    key = ItemKeyLambda({ (it as SignatureKeyEntry).path }, keys),
                    contentType = ItemContentTypeLambda(DefaultItemContentType, keys),
                ) { index -> ItemContent(keys, index, keyToDelete) }
            }
        }
    }

    // Dismissing only hides the dialog; every field, passwords included, keeps its value.
    if (showCreateDialog.value) {
        // usePlatformDefaultWidth = false lets the form's fillMaxSize take the window's full width
        // instead of the platform's narrower dialog width.
        Dialog(onDismissRequest = { showCreateDialog.value = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            CreateSignatureKeyDialogContent(
                selectedType = selectedType,
                storePassword = fields[0],
                passwordVisibilityMask = passwordVisibilityMask,
                alias = fields[1],
                aliasPassword = fields[2],
                advanced = advanced,
                validityYears = validityYears,
                commonName = fields[3],
                organizationalUnit = fields[4],
                organization = fields[5],
                locality = fields[6],
                stateOrProvince = fields[7],
                countryCode = fields[8],
                onDismiss = { showCreateDialog.value = false },
                onCreate = { request -> scope.launch { createSignatureKeyAction(viewModel, request, snackbarHostState, showCreateDialog) } },
            )
        }
    }
    // Confirm leaves keyToDelete set here and hands it to deleteSignatureKeyAction. Only dismiss
    // clears it directly.
    keyToDelete.value?.let { item ->
        ConfirmDeleteDialog(
            name = item.name,
            onConfirm = { scope.launch { deleteSignatureKeyAction(viewModel, item, snackbarHostState, keyToDelete) } },
            onDismiss = { keyToDelete.value = null },
        )
    }
}
