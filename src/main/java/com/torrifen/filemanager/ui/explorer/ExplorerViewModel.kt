/*
 * Holds the state of two file panes (path, raw listing, search query, filtered listing, open
 * archive), plus storage figures, session values and server-sent drawer and ads data. Navigating
 * sets a pane's path and calls load, which lists the folder off the main thread into leftAll or
 * rightAll. Combining that listing with the pane's query yields leftFiles or rightFiles. File
 * operations go through the repository and then call refresh, and saveArchiveEntry writes edits
 * back through nested archive layers.
 */
package com.torrifen.filemanager.ui.explorer

import android.app.Application
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.torrifen.filemanager.data.api.RetrofitClient
import com.torrifen.filemanager.data.local.SessionManager
import com.torrifen.filemanager.data.model.FileEntity
import com.torrifen.filemanager.data.model.api.AdsConfigResponse
import com.torrifen.filemanager.data.model.api.DrawerItemResponse
import com.torrifen.filemanager.data.repository.ArchiveRepository
import com.torrifen.filemanager.data.repository.FileManagerRepository
import com.torrifen.filemanager.ui.editor.ArchiveEditTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** State of the two panes, the storage figures and what the server sends for the drawer. */
class ExplorerViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = FileManagerRepository(application)
    private val sessionManager = SessionManager(application)
    val rootPath = repository.rootPath

    /** 0 is the left pane, 1 the right; kept here so it outlives a visit to another screen. */
    val activePane: MutableIntState = mutableIntStateOf(0)

    private val _leftPath = MutableStateFlow(rootPath)
    val leftPath: StateFlow<String> = _leftPath
    private val _rightPath = MutableStateFlow(rootPath)
    val rightPath: StateFlow<String> = _rightPath

    private val _leftSearchQuery = MutableStateFlow("")
    val leftSearchQuery: StateFlow<String> = _leftSearchQuery
    private val _rightSearchQuery = MutableStateFlow("")
    val rightSearchQuery: StateFlow<String> = _rightSearchQuery

    /**
     * Unfiltered listings as last read by load, which is their only writer; the search queries are
     * applied on top in leftFiles and rightFiles.
     */
    private val leftAll = MutableStateFlow<List<FileEntity>>(emptyList())
    private val rightAll = MutableStateFlow<List<FileEntity>>(emptyList())
    /**
     * Eagerly starts the combine at once in viewModelScope, so the value stays current with no
     * collector. It is empty until the first listing arrives, and a change to either the listing
     * or the query filters again.
     */
    val leftFiles: StateFlow<List<FileEntity>> = leftAll.combine(_leftSearchQuery, ::filterByName)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val rightFiles: StateFlow<List<FileEntity>> = rightAll.combine(_rightSearchQuery, ::filterByName)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _storageStats = MutableStateFlow(repository.getStorageStats())
    val storageStats: StateFlow<FileManagerRepository.StorageStats> = _storageStats
    /**
     * Read only here at construction, so volumes mounted later appear only in a new instance.
     */
    private val _externalStorageLocations = MutableStateFlow(repository.getExternalStorageLocations())
    val externalStorageLocations: StateFlow<List<FileManagerRepository.StorageLocation>> = _externalStorageLocations

    /**
     * Null means the pane shows the folder at its path. Non-null values come only from
     * setArchiveState or setPaneArchivePath, and navigateLeft and navigateRight clear them.
     */
    private val _leftArchiveState = MutableStateFlow<ArchivePaneState?>(null)
    val leftArchiveState: StateFlow<ArchivePaneState?> = _leftArchiveState
    private val _rightArchiveState = MutableStateFlow<ArchivePaneState?>(null)
    val rightArchiveState: StateFlow<ArchivePaneState?> = _rightArchiveState

    private val _processingMessage = MutableStateFlow<String?>(null)
    val processingMessage: StateFlow<String?> = _processingMessage

    private val _drawerItems = MutableStateFlow<List<DrawerItemResponse>>(emptyList())
    val drawerItems: StateFlow<List<DrawerItemResponse>> = _drawerItems
    private val _adsConfig = MutableStateFlow<AdsConfigResponse?>(null)
    val adsConfig: StateFlow<AdsConfigResponse?> = _adsConfig

    private val _userName = MutableStateFlow("")
    val userName: StateFlow<String> = _userName
    private val _isPremium = MutableStateFlow(false)
    val isPremium: StateFlow<Boolean> = _isPremium

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this must stay
     * below every flow it touches; placed higher, load would read fields that are still null.
     */
    init {
        refresh()
        loadSession()
        loadServerConfig()
    }

    /**
     * A blank query, including one of only spaces, keeps the list unchanged. Otherwise the trimmed
     * query is matched anywhere in the name, ignoring case, so "  doc " keeps "MyDocs.txt" and
     * drops "notes.md".
     */
    private fun filterByName(files: List<FileEntity>, query: String) =
        if (query.isBlank()) files else files.filter { it.name.contains(query.trim(), ignoreCase = true) }

    /**
     * The path is read before launching, so the folder listed is the one current at call time. The
     * read runs on Dispatchers.IO, and the result is stored back on viewModelScope's main
     * dispatcher.
     */
    private fun load(isLeft: Boolean) {
        val path = (if (isLeft) _leftPath else _rightPath).value
        viewModelScope.launch {
            val files = withContext(Dispatchers.IO) { repository.listFiles(path) }
            // A slower read of a folder the pane has already left is dropped.
            if ((if (isLeft) _leftPath else _rightPath).value == path) (if (isLeft) leftAll else rightAll).value = files
        }
    }

    /** Re-reads both panes and the storage figures. */
    fun refresh() {
        // Both loads are launched without waiting, so the storage figures below update before
        // either listing arrives.
        load(true)
        load(false)
        _storageStats.value = repository.getStorageStats()
    }

    /** Opens [path] on disk in the left pane, leaving any archive open there. */
    fun navigateLeft(path: String) {
        // Clearing first means the pane never pairs an archive state with the new disk path.
        _leftArchiveState.value = null
        _leftPath.value = path
        load(true)
    }

    fun navigateRight(path: String) {
        _rightArchiveState.value = null
        _rightPath.value = path
        load(false)
    }

    fun navigateActive(path: String) = if (activePane.intValue == 0) navigateLeft(path) else navigateRight(path)

    fun activePanePath(): String = if (activePane.intValue == 0) _leftPath.value else _rightPath.value

    fun setLeftSearchQuery(query: String) {
        _leftSearchQuery.value = query
    }

    fun setRightSearchQuery(query: String) {
        _rightSearchQuery.value = query
    }

    /**
     * Goes through navigateLeft and navigateRight, so both archive states are cleared too; the
     * search queries keep their text.
     */
    fun resetPanelsToRoot() {
        navigateLeft(rootPath)
        navigateRight(rootPath)
        _storageStats.value = repository.getStorageStats()
    }

    /** (folders, files) in [list]. */
    fun getCounts(list: List<FileEntity>): Pair<Int, Int> = list.count { it.isDirectory } to list.count { !it.isDirectory }

    /**
     * Any exception from the repository becomes a failed Result and skips refresh; on success both
     * panes and the storage figures are read again.
     */
    fun createItem(parent: String, name: String, isDirectory: Boolean): Result<File> =
        runCatching { repository.create(parent, name, isDirectory) }.onSuccess { refresh() }

    fun renameItem(path: String, newName: String): Result<File> =
        runCatching { repository.rename(path, newName) }.onSuccess { refresh() }

    /**
     * Refreshes whatever delete returns, so a false result still rereads both panes; exceptions
     * from delete are not caught here.
     */
    fun deleteItem(path: String): Boolean = repository.delete(path).also { refresh() }

    fun showMessage(message: String) = Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show()

    fun archiveState(isLeft: Boolean): StateFlow<ArchivePaneState?> = if (isLeft) _leftArchiveState else _rightArchiveState

    fun setArchiveState(isLeft: Boolean, state: ArchivePaneState?) {
        (if (isLeft) _leftArchiveState else _rightArchiveState).value = state
    }

    /** Moves the pane's open archive to the inner folder [path] ("" is its root). */
    fun setPaneArchivePath(isLeft: Boolean, path: String) {
        // With no archive open, the value stays null, because copy is reached only through the
        // safe call.
        val flow = if (isLeft) _leftArchiveState else _rightArchiveState
        flow.value = flow.value?.copy(currentPath = path)
    }

    fun setProcessingMessage(message: String?) {
        _processingMessage.value = message
    }

    /**
     * Writes [saved] (the editor's copy, already written) back into the archive it came from: into the
     * innermost layer, then each layer into the one that holds it, up to the file on disk. False when
     * the pane no longer holds that archive or a write fails.
     */
    suspend fun saveArchiveEntry(target: ArchiveEditTarget, saved: File): Boolean = withContext(Dispatchers.IO) {
        val isLeft = target.side == "left"
        val layers = archiveState(isLeft).value?.layers ?: return@withContext false
        val expected = if (isLeft) target.leftLayers else target.rightLayers
        // The pane's layer names joined with "/", for example "outer.zip/inner.zip", must equal
        // the string stored in the target for that side. Otherwise nothing is written.
        if (layers.joinToString("/") { it.displayName } != expected) return@withContext false
        runCatching {
            // Innermost first: the edited file replaces target.entryPath inside the last layer,
            // using that layer's password.
            ArchiveRepository.writeEntry(layers.last().realPath, target.entryPath, saved, layers.last().password)
            // Walks outward. With layers [outer.zip on disk, inner.zip at its realPath], i = 1
            // writes the file at inner.zip's realPath into outer.zip as entry entryPath, using
            // outer.zip's password. With one layer the loop does not run.
            for (i in layers.lastIndex downTo 1) {
                // A null entryPath on an inner layer throws here, and runCatching turns that into
                // false.
                ArchiveRepository.writeEntry(layers[i - 1].realPath, layers[i].entryPath!!, File(layers[i].realPath), layers[i - 1].password)
            }
        }.isSuccess
    }

    /** Reads the signed-in user's name and premium flag again. */
    fun loadSession() {
        _userName.value = sessionManager.getUserName()
        _isPremium.value = sessionManager.isPremium()
    }

    // A failed request leaves the drawer tools and the ads config empty.
    private fun loadServerConfig() {
        // Both requests share one client instance but run in separate coroutines, so one failing
        // or hanging does not hold back the other.
        val api = RetrofitClient.getInstance()
        viewModelScope.launch {
            try {
                val response = api.getDrawerItems()
                // A non-successful status keeps the previous value; a missing body or data becomes
                // an empty list.
                if (response.isSuccessful) _drawerItems.value = response.body()?.data.orEmpty()
            } catch (e: Exception) { }
        }
        viewModelScope.launch {
            try {
                val response = api.getAdsConfig()
                if (response.isSuccessful) _adsConfig.value = response.body()?.data
            } catch (e: Exception) { }
        }
    }
}
