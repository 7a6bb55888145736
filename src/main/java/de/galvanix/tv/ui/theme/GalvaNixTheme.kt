/*
 * Provides the app's colour palette through LocalPalette and a matching dark MaterialTheme.
 */
package de.galvanix.tv.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import de.galvanix.tv.data.ThemeChoice

private fun packed(argb: Long): Long = Color(argb).value.toLong()

/** The dark palette every screen draws with. */
val DefaultPalette = Palette(
    packed(0xFF0E0F13), packed(0xFF1A1C22), packed(0xFF272A33), packed(0xFFE0413A),
    packed(0xFFFF6A5E), packed(0xFFF2F2F5), packed(0xFFA6A8B1), packed(0xFF34373F), true,
)

val LocalPalette: ProvidableCompositionLocal<Palette> = staticCompositionLocalOf { DefaultPalette }

@Composable
fun GalvaNixTheme(theme: ThemeChoice, content: @Composable () -> Unit) {
    val palette = DefaultPalette
    val colors = darkColorScheme(
        primary = Color(palette.accent.toULong()),
        background = Color(palette.bg.toULong()),
        surface = Color(palette.surface.toULong()),
        onBackground = Color(palette.text.toULong()),
        onSurface = Color(palette.text.toULong()),
    )
    CompositionLocalProvider(LocalPalette provides palette) {
        MaterialTheme(colorScheme = colors, content = content)
    }
}
