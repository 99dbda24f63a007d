package com.torrifen.filemanager.ui.viewer

import androidx.compose.runtime.MutableState
import com.torrifen.filemanager.data.repository.ArchiveRepository

/** The inner path shown, "" at the archive root, otherwise ending with '/'. */
internal fun pathValue(currentPath: MutableState<String>): String = currentPath.value

internal fun setPathValue(currentPath: MutableState<String>, path: String) {
    currentPath.value = path
}

/** "a/b/" -> "a/", "a/" -> "". */
internal fun parentPathOf(path: String): String =
    path.trimEnd('/').substringBeforeLast('/', "").let { if (it.isEmpty()) it else "$it/" }

/**
 * The folders and files directly under the current path, folders first, then by name. A folder
 * named only inside deeper entry paths (no entry of its own) is listed too.
 */
internal fun currentNodes(
    currentPath: MutableState<String>,
    entries: MutableState<List<ArchiveRepository.ArchiveEntryInfo>>,
): List<ArchiveNode> {
    val prefix = pathValue(currentPath)
    val nodes = LinkedHashMap<String, ArchiveNode>()
    for (entry in entries.value) {
        if (!entry.path.startsWith(prefix)) continue
        val rest = entry.path.substring(prefix.length)
        val name = rest.substringBefore('/')
        if (name.isEmpty()) continue
        if (rest.length > name.length) {
            nodes.getOrPut("$name/") { ArchiveNode(name, "$prefix$name/", true, 0L) }
        } else {
            nodes[name] = ArchiveNode(name, entry.path, false, entry.size)
        }
    }
    return nodes.values.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
}
