/*
 * Provides the chosen theme's colour palette through LocalPalette and a matching dark MaterialTheme.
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

/** The dark palette ("Dunkel"), the default. */
val DefaultPalette = Palette(
    packed(0xFF0E0F13), packed(0xFF1A1C22), packed(0xFF272A33), packed(0xFFE0413A),
    packed(0xFFFF6A5E), packed(0xFFF2F2F5), packed(0xFFA6A8B1), packed(0xFF34373F), false,
)

/** The neon palette: cyan accents that glow on a blue-black ground. */
val NeonPalette = Palette(
    packed(0xFF07061A), packed(0xFF13123A), packed(0xFF201E52), packed(0xFF00D8F0),
    packed(0xFF6CF4FF), packed(0xFFF4F2FF), packed(0xFFB2AEDA), packed(0xFF3A3774), true,
)

/** The palette of each theme choice. */
fun paletteOf(theme: ThemeChoice): Palette = if (theme == ThemeChoice.NEON) NeonPalette else DefaultPalette

val LocalPalette: ProvidableCompositionLocal<Palette> = staticCompositionLocalOf { DefaultPalette }

@Composable
fun GalvaNixTheme(theme: ThemeChoice, content: @Composable () -> Unit) {
    val palette = paletteOf(theme)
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
