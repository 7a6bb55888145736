/*
 * Turns a palette entry (a packed Compose colour) back into a Color.
 */
package de.galvanix.tv.ui.components

import androidx.compose.ui.graphics.Color

internal fun paletteColor(packed: Long): Color = Color(packed.toULong())
