/*
 * Renders the body of an archive viewer screen: a centred spinner while the archive is loading,
 * otherwise a scrolling list of the nodes at the current path. All state lives in MutableState
 * holders supplied by the caller, so writes made elsewhere redraw this body.
 */
package com.torrifen.filemanager.ui.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torrifen.filemanager.data.repository.ArchiveRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the caller's state holders rather than copies, and hands currentPath and password on to
 * every row.
 */
class ArchiveViewerBody(
    private val scope: CoroutineScope,
    private val context: android.content.Context,
    private val filePath: String,
    private val isLoading: MutableState<Boolean>,
    private val currentPath: MutableState<String>,
    private val entries: MutableState<List<ArchiveRepository.ArchiveEntryInfo>>,
    private val snackbarHost: androidx.compose.material3.SnackbarHostState,
    private val password: MutableState<String>
) {
    /**
     * As an invoke operator, an instance is called like a composable function, for example
     * body(innerPadding).
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                    // Reading isLoading.value inside the composable subscribes to it, so flipping
                    // the flag swaps the spinner and the list on recomposition.
                    if (isLoading.value) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator()
                            Spacer(Modifier.height(12.dp))
                            Text("Membaca arsip...")
                        }
                    } else {
                        // Nodes are recomputed on every recomposition and get the state holders
                        // themselves, not their current values.
                        val nodes = currentNodes(currentPath, entries)
                        LazyColumn(modifier = Modifier.fillMaxSize()) {
                            // There is one row per node; an empty nodes list shows a blank list
                            // with no placeholder text.
                            items(nodes) { node ->
                                ArchiveItemContent(node, scope, context, filePath, snackbarHost, currentPath, password)
                            }
                        }
                    }
                }
    }
}
