/*
 * Turns a palette entry (a packed Compose colour) back into a Color, and the few calls of this
 * package that pass palette entries or raw dp values where Compose takes Color and Dp.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

internal fun paletteColor(packed: Long): Color = Color(packed.toULong())

/** Backgrounds given a palette entry. */
internal fun Modifier.background(color: Long): Modifier = background(paletteColor(color))

/** Text whose colour is either a Color or a palette entry, as the choice rows pick one or the other. */
@Composable
internal fun Text(
    text: String,
    color: Any,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
) = androidx.compose.material3.Text(
    text, color = if (color is Long) paletteColor(color) else color as Color, overflow = overflow, maxLines = maxLines, style = style,
)

/** Dialog list padding given as raw dp values. */
internal fun PaddingValuesImpl(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    PaddingValues(start.dp, top.dp, end.dp, bottom.dp)
