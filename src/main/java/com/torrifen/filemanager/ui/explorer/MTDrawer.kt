/*
 * Draws a side drawer over a screen's content, with colors picked by darkTheme and a layout held
 * entirely in local Compose state. MTDrawer always renders the caller's content first. While the
 * caller-owned DrawerState is open, it stacks a scrim and a fixed-width panel on top. The panel
 * has a collapsible storage section, a collapsible quick-access section filled from server drawer
 * items, and a fixed list of tool rows. Those rows are built by DrawerSectionHeader,
 * DrawerStorageItem and DrawerToolRow, and getIconForName maps each item's icon name to a vector.
 * Every storage, location and tool row sends its click through closeThen, which asks the drawer to
 * close and then calls the matching callback.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torrifen.filemanager.data.model.api.DrawerItemResponse
import com.torrifen.filemanager.data.repository.FileManagerRepository
import com.torrifen.filemanager.ui.theme.MTPrimary
import com.torrifen.filemanager.utils.toReadableSize
import kotlinx.coroutines.launch

/**
 * Opening and closing are driven by the caller's drawerState; this composable only reads isOpen
 * and calls close(). Callbacks default to no-ops, so a caller can wire up only the rows it needs.
 */
@Composable
fun MTDrawer(
    drawerState: DrawerState,
    stats: FileManagerRepository.StorageStats?,
    locations: List<FileManagerRepository.StorageLocation> = emptyList(),
    darkTheme: Boolean = true,
    isLoading: Boolean = false,
    drawerItems: List<DrawerItemResponse> = emptyList(),
    onNavigateFolders: () -> Unit = {},
    onNavigateFavorites: () -> Unit = {},
    onNavigateStorage: (String) -> Unit = {},
    onNavigateCloud: () -> Unit = {},
    onNavigateTrash: () -> Unit = {},
    onNavigateReceived: () -> Unit = {},
    onNavigateSent: () -> Unit = {},
    onNavigateArchive: () -> Unit = {},
    onNavigateSettings: () -> Unit = {},
    onNavigateShortcuts: () -> Unit = {},
    onDrawerItemClick: (Int, String) -> Unit = { _, _ -> },
    onClearCache: () -> Unit = {},
    onClearHistory: () -> Unit = {},
    onFileExtract: () -> Unit = {},
    title: String = "",
    subtitle: String = "",
    content: @Composable () -> Unit
) {
    // The scope is tied to this composition, so click handlers (which are not suspend functions)
    // can launch the suspending drawerState.close().
    val scope = rememberCoroutineScope()

    // UI Section Expand States
    var expandedQuickAccess by remember { mutableStateOf(true) }
    // Both sections start expanded. Because plain remember is used rather than a saveable variant,
    // they return to expanded whenever MTDrawer itself leaves and re-enters composition.
    var expandedStorages by remember { mutableStateOf(true) }

    // Color tokens (dark & light mode)
    val bgColor = if (darkTheme) Color(0xFF323232) else Color(0xFFF2F3F5)
    // divColor paints the title band and chipBg the circles behind row icons. In dark mode both
    // use the same 0xFF121212, so the band and the circles share one shade there.
    val divColor = if (darkTheme) Color(0xFF121212) else Color(0xFFE8EBEF)
    val chipBg = if (darkTheme) Color(0xFF121212) else Color(0xFFD9DEE5)
    val textColor = if (darkTheme) Color(0xFFE6E6E6) else Color(0xFF191919)
    val textMuted = if (darkTheme) Color(0xFF9F9F9F) else Color(0xFF666A70)
    val iconColor = if (darkTheme) Color.White else Color(0xFF202327)
    // The accent does not depend on darkTheme; the storage percentage, its bar and the loading bar
    // use the same MTPrimary in both modes.
    val accent = MTPrimary
    val trackColor = if (darkTheme) Color(0xFF8E8E8E) else Color(0xFFB8BEC6)

    // Box draws its children in order, so the scrim and panel composed after content() sit above
    // it and receive touches first.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        content() // konten utama

        // The scrim and panel exist in composition only while isOpen is true. When closed, nothing
        // of the drawer is composed, and the panel's scroll state (remembered inside this block)
        // starts from the top on every opening. A tap on the panel hits the panel, which is drawn
        // above the scrim, so only taps outside its 316dp width reach the scrim's close handler.
        if (drawerState.isOpen) {
            // scrim + tap-to-close
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .clickable(onClick = { scope.launch { drawerState.close() } })
            )

            // panel samping, posisi kiri, lebar tetap
            Surface(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(316.dp),
                color = bgColor
            ) {
                // closes the drawer, then runs the action
                fun closeThen(action: () -> Unit) {
                    // launch returns at once, so action() runs in the same click, before the close
                    // animation has finished rather than after it.
                    scope.launch { drawerState.close() }
                    action()
                }

                // One scroll container wraps every section, so a long list of drawer items scrolls
                // together with the title and the storage rows.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // The title band only shows the title text. An empty title (the default) still
                    // leaves a band of padding in divColor.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(divColor)
                            .padding(horizontal = 16.dp, vertical = 20.dp)
                    ) {
                        Text(
                            text = title,
                            color = textColor,
                            style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium)
                        )
                    }

                    // Tapping the header flips expandedStorages, and the recomposition that
                    // follows shows or hides the block below.
                    DrawerSectionHeader(
                        title = "Penyimpanan",
                        expanded = expandedStorages,
                        iconTint = textMuted,
                        textColor = textColor,
                        onClick = { expandedStorages = !expandedStorages }
                    )
                    if (expandedStorages) {
                        // The internal-storage row appears only once stats are available. The
                        // extra locations below are listed whether or not stats is null.
                        if (stats != null) {
                            DrawerStorageItem(
                                name = "Penyimpanan Internal",
                                icon = Icons.Default.Folder,
                                usedBytes = stats.usedBytes,
                                totalBytes = stats.totalBytes,
                                freeBytes = stats.availableBytes,
                                textColor = textColor,
                                subTextColor = textMuted,
                                iconOnCircle = iconColor,
                                accent = accent,
                                trackColor = trackColor,
                                circleBg = chipBg,
                                onClick = { closeThen(onNavigateFolders) }
                            )
                        }
                        // Each location shows its label but passes its path to onNavigateStorage.
                        // For example, a location labelled by the user would still navigate by its
                        // path string.
                        locations.forEach { location ->
                            DrawerToolRow(
                                label = location.label,
                                icon = Icons.Default.Folder,
                                textColor = textColor,
                                iconOnCircle = iconColor,
                                circleBg = chipBg,
                                onClick = { closeThen { onNavigateStorage(location.path) } }
                            )
                        }
                    }

                    DrawerSectionHeader(
                        title = "Akses Cepat",
                        expanded = expandedQuickAccess,
                        iconTint = textMuted,
                        textColor = textColor,
                        onClick = { expandedQuickAccess = !expandedQuickAccess }
                    )
                    // Only the visibility of this section is toggled; drawerItems and isLoading
                    // are still supplied by the caller while it is collapsed.
                    if (expandedQuickAccess) {
                        // The progress bar sits above the items rather than replacing them, so any
                        // items already in the list stay visible and clickable while loading.
                        if (isLoading) {
                            LinearProgressIndicator(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 14.dp, vertical = 6.dp),
                                color = accent,
                                trackColor = trackColor
                            )
                        }
                        // Each server item gets its icon through getIconForName, where names that
                        // match no case fall back to the Extension icon. A click reports both the
                        // item's id and its title.
                        drawerItems.forEach { item ->
                            DrawerToolRow(
                                label = item.title,
                                icon = getIconForName(item.icon),
                                textColor = textColor,
                                iconOnCircle = iconColor,
                                circleBg = chipBg,
                                onClick = { closeThen { onDrawerItemClick(item.id, item.title) } }
                            )
                        }
                    }

                    // The fixed tool rows below do not belong to either collapsible section, so
                    // they stay visible however the headers are toggled.
                    Spacer(Modifier.height(8.dp))

                    // The positional arguments follow DrawerToolRow's order: label, icon,
                    // textColor, iconOnCircle, circleBg. The trailing lambda becomes onClick.
                    DrawerToolRow("Favorit", Icons.Default.Star, textColor, iconColor, chipBg) { closeThen(onNavigateFavorites) }
                    DrawerToolRow("Cloud", Icons.Default.Cloud, textColor, iconColor, chipBg) { closeThen(onNavigateCloud) }
                    DrawerToolRow("Ekstrak File", Icons.Default.Extension, textColor, iconColor, chipBg) { closeThen(onFileExtract) }
                    DrawerToolRow("Sampah", Icons.Default.Delete, textColor, iconColor, chipBg) { closeThen(onNavigateTrash) }
                    DrawerToolRow("Diterima", Icons.Default.Download, textColor, iconColor, chipBg) { closeThen(onNavigateReceived) }
                    DrawerToolRow("Terkirim", Icons.Default.Upload, textColor, iconColor, chipBg) { closeThen(onNavigateSent) }
                    DrawerToolRow("Arsip", Icons.Default.Archive, textColor, iconColor, chipBg) { closeThen(onNavigateArchive) }
                    DrawerToolRow("Pengaturan", Icons.Default.Settings, textColor, iconColor, chipBg) { closeThen(onNavigateSettings) }
                    DrawerToolRow("Pintasan", Icons.Default.Layers, textColor, iconColor, chipBg) { closeThen(onNavigateShortcuts) }
                    DrawerToolRow("Bersihkan Cache", Icons.Default.DeleteSweep, textColor, iconColor, chipBg) { closeThen(onClearCache) }
                }
            }
        }
    }
}

// maps an icon name from the drawer item response to a material icon
internal fun getIconForName(name: String): ImageVector = when (name.lowercase()) {
    "edit_note", "notes"      -> Icons.Default.EditNote
    "description", "text_editor" -> Icons.Default.Description
    "delete", "recycle_bin"   -> Icons.Default.Delete
    "folder"                  -> Icons.Default.Folder
    "terminal"                -> Icons.Default.Terminal
    "layers"                  -> Icons.Default.Layers
    "android"                 -> Icons.Default.Android
    "password_manager", "lock" -> Icons.Default.Lock
    "key", "vpn_key", "signature_key" -> Icons.Default.Key
    else                      -> Icons.Default.Extension
}

/**
 * The whole full-width row is the click target, not just the chevron. The chevron shows ExpandLess
 * when the section is open and ExpandMore when it is closed.
 */
@Composable
internal fun DrawerSectionHeader(
    title: String,
    expanded: Boolean,
    iconTint: Color,
    textColor: Color,
    onClick: () -> Unit
) {
    // SpaceBetween pushes the title to the start and the chevron to the end of the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 16.dp, top = 10.dp, end = 10.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = textColor,
            style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal)
        )
        // The chevron has a null contentDescription, so accessibility services announce only the
        // title text.
        Icon(
            imageVector = if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = iconTint
        )
    }
}

/**
 * Shows one storage volume as an icon circle, a name with a percentage, a thin usage bar, and a
 * used/free line. It is laid out like DrawerToolRow so the two kinds of row line up.
 */
@Composable
internal fun DrawerStorageItem(
    name: String,
    icon: ImageVector,
    usedBytes: Long,
    totalBytes: Long,
    freeBytes: Long,
    textColor: Color,
    subTextColor: Color,
    iconOnCircle: Color,
    accent: Color,
    trackColor: Color,
    circleBg: Color,
    onClick: () -> Unit
) {
    // The usage ratio comes from usedBytes over totalBytes, and a total of zero or less gives 0f
    // instead of a NaN or infinite float. For example, 32 GiB used of 128 GiB gives 0.25.
    val progress = if (totalBytes > 0L) usedBytes.toFloat() / totalBytes else 0f

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(
            modifier = Modifier.size(38.dp),
            shape = CircleShape,
            color = circleBg
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = iconOnCircle
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the 38dp circle and the 12dp
        // spacer.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name takes the remaining width of the inner row, which pushes the percentage
                // to the far end.
                Text(
                    text = name,
                    modifier = Modifier.weight(1f),
                    color = textColor,
                    style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium)
                )
                // The percentage is truncated, not rounded: a ratio of 0.257 becomes 25.7 and
                // shows as "25%". It is not clamped either, so used bytes above the total would
                // show more than 100%.
                Text(
                    text = "${(100 * progress).toInt()}%",
                    color = accent,
                    style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium)
                )
            }
            Spacer(Modifier.height(4.dp))
            // Only the bar clamps the ratio into 0..1, so the bar stays within its track even when
            // the percentage text goes past 100%.
            LinearProgressIndicator(
                progress = { progress.coerceIn(0f, 1f) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp),
                color = accent,
                trackColor = trackColor
            )
            Spacer(Modifier.height(4.dp))
            // The free figure is the separate freeBytes argument (the caller passes
            // availableBytes) rather than total minus used. The used and free numbers shown
            // therefore need not add up to the total.
            Text(
                text = usedBytes.toReadableSize() + " digunakan, " + freeBytes.toReadableSize() + " tersedia",
                color = subTextColor,
                style = TextStyle(fontSize = 10.sp)
            )
        }
    }
}

/**
 * Plain row with an icon in a 38dp circle followed by a label, used both for server drawer items
 * and for the fixed tools. The whole full-width row is the click target.
 */
@Composable
internal fun DrawerToolRow(
    label: String,
    icon: ImageVector,
    textColor: Color,
    iconOnCircle: Color,
    circleBg: Color,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The size, shape and padding match the circle in DrawerStorageItem, so icons in storage
        // rows and tool rows sit in the same column.
        Surface(
            modifier = Modifier.size(38.dp),
            shape = CircleShape,
            color = circleBg
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = iconOnCircle
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        // The label is not weighted, so the text only takes as much width as it needs after the
        // icon and spacer.
        Text(
            text = label,
            color = textColor,
            style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Normal)
        )
    }
}
