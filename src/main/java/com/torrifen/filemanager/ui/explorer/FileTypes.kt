/*
 * Decides from the last extension, ignoring case, whether a file name counts as editable text.
 */
package com.torrifen.filemanager.ui.explorer

/**
 * Entries are lower case. A name with no dot gives an empty extension, which matches nothing, and
 * "a.tar.gz" checks only "gz".
 */
private val editableTextExtensions = setOf(
    "txt", "md", "log", "csv", "ini", "cfg", "conf", "properties", "yml", "yaml", "toml", "json", "xml", "html", "htm",
    "css", "js", "ts", "kt", "kts", "java", "gradle", "py", "c", "h", "cpp", "hpp", "cs", "go", "rs", "php", "rb",
    "sh", "sql", "smali",
)

/** Text and source files the editor shows. */
fun String.isEditableTextFileName(): Boolean = substringAfterLast('.', "").lowercase() in editableTextExtensions
