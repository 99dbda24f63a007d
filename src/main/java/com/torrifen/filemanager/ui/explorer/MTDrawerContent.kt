/*
 * Renders the drawer body from values fixed when the instance is built. It shows a header with the
 * title and theme toggle, a collapsible local-storage section with internal and external volume
 * rows, and a collapsible tools section that ends in the profile row. The caller builds an
 * instance and calls it inside composition. Plain fields are immutable, so new data needs a new
 * instance, while localExpanded and toolsExpanded are read and flipped here and recompose the
 * body. Most taps run their callback and then close the drawer through scope, which must still be
 * active for the close to run.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.SdStorage
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torrifen.filemanager.data.model.api.DrawerItemResponse
import com.torrifen.filemanager.data.repository.FileManagerRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds every colour, state holder and callback the navigation drawer body needs, so invoke()
 * reads only these fields. Expansion state lives in the two MutableState holders passed in, so it
 * is owned by the caller and kept there.
 */
internal class MTDrawerContent(
    private val header: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val storageStats: FileManagerRepository.StorageStats?,
    private val externalStorageLocations: List<FileManagerRepository.StorageLocation>,
    private val drawerItems: List<DrawerItemResponse>,
    private val userName: String,
    private val iconOnCircle: Color,
    private val iconCircle: Color,
    private val onProfileClick: () -> Unit,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val onThemeToggle: () -> Unit,
    private val isDarkMode: Boolean,
    private val localExpanded: MutableState<Boolean>,
    private val blue: Color,
    private val progressTrack: Color,
    private val onStorageClick: () -> Unit,
    private val onExternalStorageClick: (String) -> Unit,
    private val toolsExpanded: MutableState<Boolean>,
    private val isPremium: Boolean,
    private val onPremiumFeatureClick: (String, String) -> Unit,
    private val onRecycleBinClick: () -> Unit,
    private val onPluginManagerClick: () -> Unit,
    private val onApkExtractClick: () -> Unit,
    private val onTextEditorClick: () -> Unit,
    private val onNotesClick: () -> Unit,
    private val onTerminalClick: () -> Unit,
    private val onPasswordManagerClick: () -> Unit,
    private val onSignatureKeyClick: () -> Unit
) {
    /**
     * As an operator invoke, an instance is called like a composable function. rememberScrollState
     * is remembered at this call site, so the scroll position survives recomposition but resets
     * once the call leaves composition. The children run, in order: header row, "Lokal" header and
     * block, "Peralatan" header and block, then a trailing spacer.
     */
    @Composable
    operator fun invoke() {
            // Scrolls so that many external volumes plus an expanded tool list still fit on short
            // screens.
            Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
            ) {
                // Header with icon + theme toggle
            Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .background(header)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon and title sit in their own row, so the outer SpaceBetween treats them as
                // one block and pushes only the theme button to the far end. The outer row applies
                // statusBarsPadding before background, so the header colour starts below the
                // status bar inset, and the 14/10 dp padding sits inside the coloured band.
                Row(verticalAlignment = Alignment.CenterVertically) {
                        // Decorative: a null content description keeps this icon out of
                        // accessibility announcements, leaving the title text to label the header.
                        Icon(
                                imageVector = Icons.Default.Android,
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = textPrimary
                        )
                    Spacer(modifier = Modifier.width(10.dp))
                        // The title is a fixed literal with an explicit size and weight rather
                        // than a theme text style, so a theme change alters only its colour,
                        // through textPrimary.
                        Text(
                                text = "D-Manager",
                                color = textPrimary,
                                style = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Medium)
                        )
                    }
                // The icon shows the mode the tap switches to, so dark mode shows the light-mode
                // icon.
                IconButton(onClick = onThemeToggle, modifier = Modifier.size(34.dp)) {
                        // isDarkMode is a value captured at construction, so the icon flips only
                        // when the caller builds a new instance after onThemeToggle has changed
                        // the theme. Both icons use the same textPrimary tint.
                        Icon(
                                imageVector = if (isDarkMode) Icons.Default.LightMode else Icons.Default.DarkMode,
                                contentDescription = null,
                                tint = textPrimary
                        )
                }
            }

            // ── Kategori: Kapasitas Penyimpanan ──────────────────────────────────
                DrawerSectionHeader(
                        title = "Lokal",
                    expanded = localExpanded.value,
                        textColor = textPrimary,
                        iconTint = textSecondary,
                onClick = {
                    localExpanded.value = !localExpanded.value
                }
            )
            // The whole local section, internal and external, renders only while expanded.
            // Flipping localExpanded in the header recomposes this block.
            if (localExpanded.value) {
                // Internal storage
                if (storageStats != null) {
                        // Skipped when storageStats is null. A tap opens internal storage and then
                        // closes the drawer.
                        DrawerStorageItem(
                                name = "Internal",
                        icon = Icons.Default.PhoneAndroid,
                                usedBytes = storageStats.usedBytes,
                                totalBytes = storageStats.totalBytes,
                                freeBytes = storageStats.availableBytes,
                                textColor = textPrimary,
                                subTextColor = textSecondary,
                iconOnCircle = iconOnCircle,
                                accent = blue,
                                trackColor = progressTrack,
                                circleBg = iconCircle,
                onClick = {
                    onStorageClick()
                    scope.launch { drawerState.close() }
                }
            )
                }
                // External storage (SD card)
                externalStorageLocations.forEach { ext ->
                    val stats = ext.stats
                    // A location whose stats are null is not shown at all, rather than shown with
                    // an empty bar.
                    if (stats != null) {
                            // Each external volume reuses the same row builder as internal
                            // storage; only the label, the card icon and the path given to
                            // onExternalStorageClick differ. The lambda captures its own ext, so
                            // each row opens its own volume, and rows keep the order of
                            // externalStorageLocations.
                            DrawerStorageItem(
                                    name = ext.label,
                            icon = Icons.Default.SdStorage,
                                    usedBytes = stats.usedBytes,
                                    totalBytes = stats.totalBytes,
                                    freeBytes = stats.availableBytes,
                                    textColor = textPrimary,
                                    subTextColor = textSecondary,
                iconOnCircle = iconOnCircle,
                                    accent = blue,
                                    trackColor = progressTrack,
                                    circleBg = iconCircle,
                onClick = {
                                    onExternalStorageClick(ext.path)
                                    scope.launch { drawerState.close() }
                                }
                )
                    }
                }
                }

            // ── Kategori: Peralatan ──────────────────────────────────────────────
                DrawerSectionHeader(
                        title = "Peralatan",
                    expanded = toolsExpanded.value,
                        textColor = textPrimary,
                        iconTint = textSecondary,
                onClick = {
                    toolsExpanded.value = !toolsExpanded.value
                }
            )
            // The gate diverts only when is_premium_only is true and isPremium is false. A premium
            // user, or any item without the flag, runs its route and closes the drawer. For
            // example, a premium-only item with route "terminal", tapped without premium, calls
            // onPremiumFeatureClick("terminal", its title). isPremium is captured at construction,
            // so a change takes effect only in a new instance. Each item's icon string goes
            // unchanged to getIconForName, and its title becomes the row label.
            if (toolsExpanded.value) {
                // Inactive items are dropped, and the rest keep the order they have in
                // drawerItems.
                drawerItems.filter { it.is_active }.forEach { item ->
                        DrawerToolRow(
                                label = item.title,
                        icon = getIconForName(item.icon),
                                textColor = textPrimary,
                                iconOnCircle = iconOnCircle,
                                circleBg = iconCircle,
                    onClick = {
                                if (item.is_premium_only && !isPremium) {
                                    // Premium-only items tapped without premium go to
                                    // onPremiumFeatureClick with the route and title instead of
                                    // running, and the drawer is deliberately left open on this
                                    // branch.
                                    onPremiumFeatureClick(item.route, item.title)
                                } else {
                                    // A route that matches none of these strings runs no callback,
                                    // but the drawer still closes below, so an item with an
                                    // unknown route just dismisses the drawer.
                                    when (item.route) {
                                        "plugin_manager" -> onPluginManagerClick()
                                        "apk_extractor" -> onApkExtractClick()
                                        "terminal" -> onTerminalClick()
                                        "text_editor" -> onTextEditorClick()
                                        "password_manager" -> onPasswordManagerClick()
                                        "notes" -> onNotesClick()
                                        "recycle_bin" -> onRecycleBinClick()
                                        "signature_key" -> onSignatureKeyClick()
                                    }
                                    // drawerState.close() suspends while it animates, so it is
                                    // launched in the caller's scope, after the synchronous
                                    // callback has already fired.
                                    scope.launch { drawerState.close() }
                                }
                        }
                )
                }

                // Drawn only when tools are expanded, to separate the tool rows from the profile
                // row.
                HorizontalDivider(
                        modifier = Modifier.padding(vertical = 8.dp),
                    thickness = 0.5.dp,
                        color = textSecondary.copy(alpha = 0.2f)
                )

                // This row sits inside the tools block, so it is hidden whenever tools are
                // collapsed. An empty userName shows the generic sign-in label instead of "Profil:
                // ".
                DrawerToolRow(
                        label = if (userName.isNotEmpty()) "Profil: $userName" else "Profil / Masuk",
                    icon = Icons.Default.Android,
                        textColor = textPrimary,
                        iconOnCircle = iconOnCircle,
                        circleBg = iconCircle,
                onClick = {
                    onProfileClick()
                    scope.launch { drawerState.close() }
                }
            )
            }

            // This is the column's last child and its only weighted one, so any height given to
            // weights goes below the sections rather than between them; it draws nothing itself.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
