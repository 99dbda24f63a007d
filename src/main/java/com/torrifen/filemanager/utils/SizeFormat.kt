package com.torrifen.filemanager.utils

import java.util.Locale

/** 1536 gives "1.5 KB"; anything below 1 KB is shown in bytes. */
fun Long.toReadableSize(): String {
    if (this < 1024) return "$this B"
    val units = listOf("KB", "MB", "GB", "TB")
    var value = this / 1024.0
    var unit = 0
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    return String.format(Locale.US, "%.1f %s", value, units[unit])
}
