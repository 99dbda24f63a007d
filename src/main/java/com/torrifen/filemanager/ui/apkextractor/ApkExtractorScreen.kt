/*
 * Shows the APK extractor in two tabs: installed user apps, and the folders that earlier
 * extractions produced. Both lists load on the IO dispatcher through produceState, and the results
 * load again whenever the tab or the extracting flag changes. A non-null selectedApp opens a
 * details dialog. Its button launches the extraction in the screen's coroutine scope, and
 * isExtracting locks the dialog while it runs.
 */
package com.torrifen.filemanager.ui.apkextractor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Wraps ApkExtractorExtractAction for callers that want the outcome as a Result.
 */
fun extractApkResult(app: InstalledAppItem): Result<ExtractApkResult> = ApkExtractorExtractAction(app).extract()

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApkExtractorScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Tab 0 lists installed apps, tab 1 the extraction results.
    val selectedTab = remember { mutableIntStateOf(0) }
    // Non-null while the details dialog is open.
    val selectedApp = remember { mutableStateOf<InstalledAppItem?>(null) }
    // True while an extraction runs. It disables the dialog's buttons and dismissal and is a key
    // of the results producer below.
    val isExtracting = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Tied to this composition, so a launched extraction is cancelled if the screen leaves.
    val scope = rememberCoroutineScope()
    // Stays null until the first load finishes, which the list shows as loading.
    val installed by produceState<ApkExtractorRepository.InstalledAppsResult?>(null) {
        value = withContext(Dispatchers.IO) { ApkExtractorInstalledAppsLoader(context).load() }
    }
    // Read again when the results tab opens and after each extraction.
    val results by produceState(emptyList<ExtractApkResult>(), selectedTab.intValue, isExtracting.value) {
        // Reads the output folder off the main thread; a missing folder gives an empty list.
        value = withContext(Dispatchers.IO) { ApkExtractorRepository.listExtracted() }
    }

    // The back button object is built once per onBack by remember and then invoked.
    Scaffold(
        topBar = { TopAppBar(title = { Text("Ekstrak APK") }, navigationIcon = { remember(onBack) { ApkExtractorBackButton(onBack) }() }) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            PrimaryTabRow(selectedTabIndex = selectedTab.intValue) { ApkExtractorTabsContent(selectedTab)() }
            val listPadding = PaddingValues(12.dp)
            val apps = installed?.apps.orEmpty()
            // The results tab is decided first. On the installed tab the list shows loading, then
            // an error or empty message, then the apps. A load error always comes with an empty
            // list, so it reaches the apps.isEmpty branch.
            when {
                selectedTab.intValue == 1 && results.isEmpty() -> Message("Belum ada APK yang diekstrak")
                selectedTab.intValue == 1 -> LazyColumn(contentPadding = listPadding, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each result's folder path is its key; paths are unique because each folder
                    // has its own name.
                    items(results, key = { it.outputDir }) { ExtractedCard(it) }
                }
                installed == null -> Message("Memuat aplikasi...")
                apps.isEmpty() -> Message(installed?.error ?: "Tidak ada aplikasi terinstal")
                else -> LazyColumn(contentPadding = listPadding) {
                    // Built when the list composes and shared by every row, with selectedApp
                    // passed in.
                    val itemContent = ApkExtractorItemContent(apps, selectedApp)
                    // Rows are addressed by index. Keys come from ApkExtractorItemsKeyLookup over
                    // apps with packageName as the selector, and every row gets the null content
                    // type.
                    items(
                        apps.size,
                        key = ApkExtractorItemsKeyLookup({ it.packageName }, apps),
                        contentType = ApkExtractorItemsContentTypeLookup(ApkExtractorItemsDefaultContentType(), apps),
                    ) { index -> with(itemContent) { invoke(index) } }
                }
            }
        }
    }

    // Tapping outside or pressing back is ignored while isExtracting is true, so the dialog stays
    // open until the extraction ends.
    selectedApp.value?.let { app ->
        AlertDialog(
            onDismissRequest = { if (!isExtracting.value) selectedApp.value = null },
            title = { Text(app.label) },
            text = {
                Column {
                    Text("Paket: ${app.packageName}")
                    Text("Versi: ${app.versionName}")
                    Text("APK: ${app.sourceDir}")
                    // Shows only how many splits the app has, e.g. 0 for a single-APK app.
                    Text("Split APK: ${app.splitSourceDirs.size}")
                }
            },
            confirmButton = {
                Button(
                    onClick = { scope.launch { extractApkAction(isExtracting, app, snackbarHostState, selectedApp) } },
                    enabled = !isExtracting.value,
                ) { with(ApkExtractDetailDialogButtonText(isExtracting.value)) { invoke() } }
            },
            dismissButton = { TextButton(onClick = { selectedApp.value = null }, enabled = !isExtracting.value) { Text("TUTUP") } },
        )
    }
}

/**
 * Centres a status line in the space below the tabs.
 */
@Composable
private fun Message(text: String) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(text) }
}

/**
 * One extraction as a card: the folder name as title, then the file count and full path, then each
 * APK's name.
 */
@Composable
private fun ExtractedCard(result: ExtractApkResult) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(File(result.outputDir).name, fontWeight = FontWeight.SemiBold)
            Text("${result.copiedFiles.size} APK · ${result.outputDir}", style = MaterialTheme.typography.bodySmall)
            result.copiedFiles.forEach { Text(File(it).name, style = MaterialTheme.typography.bodySmall) }
        }
    }
}
