/*
 * Hosts the whole app as one Compose activity that switches between full-screen destinations by
 * swapping a single Screen value. Every screen gets callbacks that set that value. The system back
 * gesture goes through BackHandler, so it returns to the explorer, or from the editor to the
 * screen that opened it. One ExplorerViewModel is created here and shared with the editor and
 * account callbacks, which refresh or reload it when they close, so the explorer shows their
 * effects on return. The dark-mode flag also lives here and wraps everything in FileManagerTheme.
 */
package com.torrifen.filemanager

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torrifen.filemanager.ui.apkextractor.ApkExtractorScreen
import com.torrifen.filemanager.ui.auth.AuthScreen
import com.torrifen.filemanager.ui.editor.ArchiveEditTarget
import com.torrifen.filemanager.ui.editor.EditorScreen
import com.torrifen.filemanager.ui.explorer.ExplorerScreen
import com.torrifen.filemanager.ui.explorer.ExplorerViewModel
import com.torrifen.filemanager.ui.notes.NotesScreen
import com.torrifen.filemanager.ui.signaturekey.SignatureKeyManagerScreen
import com.torrifen.filemanager.ui.theme.FileManagerTheme
import com.torrifen.filemanager.ui.viewer.ArchiveViewerScreen
import com.torrifen.filemanager.utils.FileOpener
import java.io.File

/** The screens the app switches between; the explorer is the first and the one back returns to. */
private sealed interface Screen {
    data object Explorer : Screen
    /**
     * target is set only when the file was taken out of an archive, so saving must write it back.
     * back names the screen to return to, so a note opened from Notes goes back there instead of
     * to the explorer.
     */
    data class Editor(val path: String, val target: ArchiveEditTarget?, val back: Screen = Explorer) : Screen
    data object Notes : Screen
    data object SignatureKeys : Screen
    data object ApkExtractor : Screen
    data class ArchiveViewer(val path: String) : Screen
    data object Auth : Screen
}

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Created once for this composition and handed to the explorer and to the editor and
            // account callbacks, so they all act on the same panes the explorer shows.
            val explorerViewModel: ExplorerViewModel = viewModel()
            // Starts dark; only the explorer's theme toggle flips it.
            var isDarkMode by remember { mutableStateOf(true) }
            // Held with remember, so the current screen lives as long as this composition and
            // starts at Explorer.
            var screen by remember { mutableStateOf<Screen>(Screen.Explorer) }
            // Shared back action for the screens that always return to the explorer.
            val toExplorer = { screen = Screen.Explorer }
            FileManagerTheme(darkTheme = isDarkMode) {
                // Disabled on the explorer, so back there falls through to the activity's default
                // handling. Elsewhere an editor returns to its own back screen and every other
                // screen returns to the explorer.
                BackHandler(enabled = screen != Screen.Explorer) { screen = (screen as? Screen.Editor)?.back ?: Screen.Explorer }
                // current is a stable copy of screen, so the smart casts hold inside each branch.
                // For an editor opened on an archive entry, saving hands the target and the edited
                // file to explorerViewModel.saveArchiveEntry and returns its Boolean result. For a
                // plain file the save override just returns true. Closing the editor refreshes the
                // explorer before returning to current.back.
                when (val current = screen) {
                    // Image and video both go to FileOpener with this activity as context. The
                    // new-text action points the editor at untitled.txt in the active pane's
                    // folder, e.g. /sdcard/Download/untitled.txt.
                    Screen.Explorer -> ExplorerScreen(
                        viewModel = explorerViewModel,
                        isDarkMode = isDarkMode,
                        onThemeToggle = { isDarkMode = !isDarkMode },
                        onNavigateToImageViewer = { FileOpener.openFile(this, it) },
                        onNavigateToVideoPlayer = { FileOpener.openFile(this, it) },
                        onNavigateToEditor = { path, target -> screen = Screen.Editor(path, target) },
                        onOpenArchiveViewer = { screen = Screen.ArchiveViewer(it) },
                        onNotesClick = { screen = Screen.Notes },
                        onTextEditorClick = { screen = Screen.Editor(File(explorerViewModel.activePanePath(), "untitled.txt").absolutePath, null) },
                        onApkExtractClick = { screen = Screen.ApkExtractor },
                        onSignatureKeyClick = { screen = Screen.SignatureKeys },
                        onProfileClick = { screen = Screen.Auth },
                    )
                    is Screen.Editor -> EditorScreen(
                        viewModel = viewModel(),
                        filePath = current.path,
                        onSaveOverride = current.target?.let { target -> { _: String -> explorerViewModel.saveArchiveEntry(target, File(current.path)) } }
                            ?: { _: String -> true },
                        onBack = { explorerViewModel.refresh(); screen = current.back },
                    )
                    // Opening a note gives the editor Screen.Notes as its back screen, so both
                    // back and onBack return to the list.
                    Screen.Notes -> NotesScreen(onBack = toExplorer, onOpenNote = { screen = Screen.Editor(it, null, Screen.Notes) })
                    // The key manager gets its own view model from viewModel(); this screen and
                    // the two below always return to the explorer.
                    Screen.SignatureKeys -> SignatureKeyManagerScreen(viewModel = viewModel(), onBack = toExplorer)
                    Screen.ApkExtractor -> ApkExtractorScreen(onBack = toExplorer)
                    is Screen.ArchiveViewer -> ArchiveViewerScreen(filePath = current.path, onBack = toExplorer)
                    // loadSession runs before leaving, so the explorer picks up a sign-in made on
                    // this screen.
                    Screen.Auth -> AuthScreen(viewModel = viewModel(), onBack = { explorerViewModel.loadSession(); toExplorer() })
                }
            }
        }
    }
}
