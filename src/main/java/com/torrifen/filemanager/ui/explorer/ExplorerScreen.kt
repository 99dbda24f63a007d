/*
 * Collects the view model's flows as Compose state and holds the screen's dialog flags, then wires
 * them into a navigation drawer, the scaffold body and a set of dialogs drawn after it. The
 * scaffold body receives the shared MutableStates as parameters. This function shows the action
 * menu, rename, delete, APK install, archive password and rewarded prompt dialogs whenever their
 * flags or requests are set. Each dialog clears its own flag on dismiss. A password retry goes
 * back through mountArchive, and a rewarded prompt maps a drawer route to the matching tool
 * callback.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.torrifen.filemanager.data.model.FileEntity
import com.torrifen.filemanager.ui.components.ApkDetailDialog
import com.torrifen.filemanager.ui.components.ConfirmDeleteDialog
import com.torrifen.filemanager.ui.components.CreateDialog
import com.torrifen.filemanager.ui.components.RenameDialog
import com.torrifen.filemanager.ui.editor.ArchiveEditTarget
import com.torrifen.filemanager.ui.theme.MTPrimary
import com.torrifen.filemanager.utils.ApkInfo
import com.torrifen.filemanager.utils.ApkInfoHelper
import kotlinx.coroutines.launch

/** The explorer: two panes in a navigation drawer, with the dialogs of its actions. */
@Composable
fun ExplorerScreen(
    viewModel: ExplorerViewModel,
    isDarkMode: Boolean,
    onThemeToggle: () -> Unit,
    onNavigateToImageViewer: (String) -> Unit,
    onNavigateToVideoPlayer: (String) -> Unit,
    onNavigateToEditor: (String, ArchiveEditTarget?) -> Unit,
    onOpenArchiveViewer: (String) -> Unit,
    onNotesClick: () -> Unit,
    onTextEditorClick: () -> Unit,
    onApkExtractClick: () -> Unit,
    onSignatureKeyClick: () -> Unit,
    onProfileClick: () -> Unit,
    onTerminalClick: () -> Unit = {},
    onPasswordManagerClick: () -> Unit = {},
    onRecycleBinClick: () -> Unit = {},
    onPluginManagerClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val leftPath = viewModel.leftPath.collectAsState()
    val rightPath = viewModel.rightPath.collectAsState()
    val leftFiles = viewModel.leftFiles.collectAsState()
    val rightFiles = viewModel.rightFiles.collectAsState()
    val leftArchiveState = viewModel.leftArchiveState.collectAsState()
    val rightArchiveState = viewModel.rightArchiveState.collectAsState()
    val leftSearchQuery = viewModel.leftSearchQuery.collectAsState()
    val rightSearchQuery = viewModel.rightSearchQuery.collectAsState()
    val storageStats = viewModel.storageStats.collectAsState()
    val externalStorageLocations = viewModel.externalStorageLocations.collectAsState()
    val processingMessage = viewModel.processingMessage.collectAsState()
    val drawerItems = viewModel.drawerItems.collectAsState()
    val adsConfig = viewModel.adsConfig.collectAsState()
    val isPremium = viewModel.isPremium.collectAsState()
    val userName = viewModel.userName.collectAsState()
    // These flags are held with remember, so they survive recomposition but not a configuration
    // change.
    val isSearchActive = remember { mutableStateOf(false) }
    val showCreateDialog = remember { mutableStateOf(false) }
    val currentCreatingPath = remember { mutableStateOf("") }
    val archivePasswordRequest = remember { mutableStateOf<ArchivePasswordRequest?>(null) }
    val archivePasswordInput = remember { mutableStateOf("") }
    val selectedFileForAction = remember { mutableStateOf<FileEntity?>(null) }
    val selectedApkInfo = remember { mutableStateOf<ApkInfo?>(null) }
    val showInstallDialog = remember { mutableStateOf(false) }
    // Records which pane the selected file came from; it starts as the left pane.
    val isLeftSourceForAction = remember { mutableStateOf(true) }
    val showActionMenu = remember { mutableStateOf(false) }
    val showRenameDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    // Both drawer sections start expanded.
    val localExpanded = remember { mutableStateOf(true) }
    val toolsExpanded = remember { mutableStateOf(true) }
    // A non-null prompt shows RewardedPromptDialog; a drawer click on a premium feature sets it
    // instead of opening the tool.
    val rewardedPrompt = remember { mutableStateOf<RewardedPrompt?>(null) }

    // Keyed on the config value, so ads start when a config arrives and again whenever a different
    // one is emitted; null does nothing.
    LaunchedEffect(adsConfig.value) { adsConfig.value?.let { initializeAds(context, it) } }

    // Drawer colours, dark and light, as MTDrawer picks them.
    val drawerBackground = if (isDarkMode) Color(0xFF323232) else Color(0xFFF2F3F5)
    val textPrimary = if (isDarkMode) Color(0xFFE6E6E6) else Color(0xFF191919)
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = drawerBackground) {
                // Built and invoked in place on each drawer composition. The storage entry sends
                // the active pane to rootPath, an external location sends it to that location's
                // path, and premium tools go through rewardedPrompt.
                MTDrawerContent(
                    header = if (isDarkMode) Color(0xFF121212) else Color(0xFFE8EBEF),
                    textPrimary = textPrimary,
                    textSecondary = if (isDarkMode) Color(0xFF9F9F9F) else Color(0xFF666A70),
                    storageStats = storageStats.value,
                    externalStorageLocations = externalStorageLocations.value,
                    drawerItems = drawerItems.value,
                    userName = userName.value,
                    iconOnCircle = if (isDarkMode) Color.White else Color(0xFF202327),
                    iconCircle = if (isDarkMode) Color(0xFF121212) else Color(0xFFD9DEE5),
                    onProfileClick = onProfileClick,
                    scope = scope,
                    drawerState = drawerState,
                    onThemeToggle = onThemeToggle,
                    isDarkMode = isDarkMode,
                    localExpanded = localExpanded,
                    blue = MTPrimary,
                    progressTrack = if (isDarkMode) Color(0xFF8E8E8E) else Color(0xFFB8BEC6),
                    onStorageClick = { viewModel.navigateActive(viewModel.rootPath) },
                    onExternalStorageClick = viewModel::navigateActive,
                    toolsExpanded = toolsExpanded,
                    isPremium = isPremium.value,
                    onPremiumFeatureClick = { route, title -> rewardedPrompt.value = RewardedPrompt(route, title) },
                    onRecycleBinClick = onRecycleBinClick,
                    onPluginManagerClick = onPluginManagerClick,
                    onApkExtractClick = onApkExtractClick,
                    onTextEditorClick = onTextEditorClick,
                    onNotesClick = onNotesClick,
                    onTerminalClick = onTerminalClick,
                    onPasswordManagerClick = onPasswordManagerClick,
                    onSignatureKeyClick = onSignatureKeyClick,
                )()
            }
        },
    ) {
        // The arguments are positional and must follow the constructor's order. Left and right
        // states share types, so a swapped pair would still compile but mix up the panes.
        ExplorerScaffoldContent(
            viewModel, leftArchiveState, leftPath, rightArchiveState, rightPath, leftFiles, rightFiles, viewModel.activePane,
            scope, drawerState, storageStats, leftSearchQuery, rightSearchQuery, isSearchActive, isPremium, adsConfig,
            currentCreatingPath, showCreateDialog, context, onNavigateToImageViewer, onNavigateToVideoPlayer, onNavigateToEditor,
            archivePasswordRequest, archivePasswordInput, selectedFileForAction, selectedApkInfo, showInstallDialog,
            isLeftSourceForAction, showActionMenu, processingMessage,
        )()
    }

    // createItem returns a Result: success closes the dialog, failure shows the message and keeps
    // it open for another try.
    if (showCreateDialog.value) {
        CreateDialog(
            onDismiss = { showCreateDialog.value = false },
            onCreate = { name, isDir ->
                viewModel.createItem(currentCreatingPath.value, name, isDir)
                    .onSuccess { showCreateDialog.value = false }
                    .onFailure { viewModel.showMessage(it.message.orEmpty()) }
            },
        )
    }

    // Read once per composition; the dialogs below appear only with a selected file, and their
    // callbacks use this value.
    val selected = selectedFileForAction.value
    if (showActionMenu.value && selected != null) {
        // Only hides the menu; the selection stays, so the rename or delete dialog opened next
        // still has its file.
        val close = { showActionMenu.value = false }
        AlertDialog(
            onDismissRequest = close,
            title = { Text(selected.name) },
            text = {
                Column {
                    TextButton(onClick = { close(); showRenameDialog.value = true }) { Text("Ganti Nama") }
                    TextButton(onClick = { close(); showDeleteDialog.value = true }) { Text("Hapus") }
                    // Only zip and jar names get the archive viewer entry.
                    if (selected.name.isArchiveExt()) {
                        TextButton(onClick = { close(); onOpenArchiveViewer(selected.path) }) { Text("Buka di Penampil Arsip") }
                    }
                }
            },
            confirmButton = {},
        )
    }
    // Success closes the dialog; a failure shows the message and leaves the dialog open.
    if (showRenameDialog.value && selected != null) {
        RenameDialog(
            currentName = selected.name,
            onDismiss = { showRenameDialog.value = false },
            onRename = { newName ->
                viewModel.renameItem(selected.path, newName)
                    .onSuccess { showRenameDialog.value = false }
                    .onFailure { viewModel.showMessage(it.message.orEmpty()) }
            },
        )
    }
    // The dialog is hidden before deleteItem runs, and a false result is reported as a message.
    if (showDeleteDialog.value && selected != null) {
        ConfirmDeleteDialog(
            name = selected.name,
            onConfirm = {
                showDeleteDialog.value = false
                if (!viewModel.deleteItem(selected.path)) viewModel.showMessage("Gagal menghapus ${selected.name}")
            },
            onDismiss = { showDeleteDialog.value = false },
        )
    }
    // selectedApkInfo may be null, in which case ApkDetailDialog offers no install. Installing
    // starts the intent from ApkInfoHelper for the selected path.
    if (showInstallDialog.value && selected != null) {
        ApkDetailDialog(
            fileName = selected.name,
            apkInfo = selectedApkInfo.value,
            onDismiss = { showInstallDialog.value = false },
            onInstall = {
                showInstallDialog.value = false
                context.startActivity(ApkInfoHelper.installIntent(context, selected.path))
            },
        )
    }

    // A non-null request from mountArchive shows this dialog; clearing it hides the dialog.
    archivePasswordRequest.value?.let { request ->
        AlertDialog(
            onDismissRequest = { archivePasswordRequest.value = null },
            title = { Text("Password ${request.displayName}") },
            text = {
                Column {
                    // An empty reason means a password is needed but none was wrong yet, so only
                    // the field is shown.
                    if (request.reason.isNotBlank()) Text(request.reason)
                    OutlinedTextField(
                        value = archivePasswordInput.value,
                        onValueChange = { archivePasswordInput.value = it },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    archivePasswordRequest.value = null
                    scope.launch {
                        // The request was cleared before launch, so the dialog closes; if this
                        // password fails, mountArchive sets a new request and it reopens.
                        // existingLayers keeps a nested archive stacked on the same outer layers.
                        mountArchive(viewModel, archivePasswordRequest, archivePasswordInput, request.isLeftPane,
                            request.realArchivePath, request.displayName, request.existingLayers, archivePasswordInput.value)
                    }
                }) { Text("BUKA") }
            },
            dismissButton = { TextButton(onClick = { archivePasswordRequest.value = null }) { Text("BATAL") } },
        )
    }

    // Maps drawer routes to tool callbacks. A route not listed here closes the prompt and drawer
    // but opens nothing.
    rewardedPrompt.value?.let { prompt ->
        val tools = mapOf(
            "plugin_manager" to onPluginManagerClick, "apk_extractor" to onApkExtractClick, "terminal" to onTerminalClick,
            "text_editor" to onTextEditorClick, "password_manager" to onPasswordManagerClick, "notes" to onNotesClick,
            "recycle_bin" to onRecycleBinClick, "signature_key" to onSignatureKeyClick,
        )
        // rewardedId is null until an ads config has arrived. On reward, the prompt is cleared
        // first, the drawer closes in a coroutine, and then the tool opens.
        RewardedPromptDialog(
            prompt = prompt,
            rewardedId = adsConfig.value?.rewarded_id,
            onRewarded = {
                rewardedPrompt.value = null
                scope.launch { closeDrawer(drawerState) }
                tools[prompt.route]?.invoke()
            },
            onDismiss = { rewardedPrompt.value = null },
        )
    }
}
