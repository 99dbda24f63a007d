package com.torrifen.filemanager.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val MTPrimary = Color(0xFF2F8FFF)
val MTSurface = Color(0xFF3A3A3A)
val MTOnSurface = Color(0xFFE6E6E6)

private val DarkColors = darkColorScheme(
    primary = MTPrimary,
    surface = Color(0xFF212121),
    background = Color(0xFF121212),
    onSurface = MTOnSurface,
    onBackground = MTOnSurface,
)

private val LightColors = lightColorScheme(
    primary = MTPrimary,
    surface = Color(0xFFF2F3F5),
    background = Color.White,
    onSurface = Color(0xFF191919),
    onBackground = Color(0xFF191919),
)

@Composable
fun FileManagerTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}
