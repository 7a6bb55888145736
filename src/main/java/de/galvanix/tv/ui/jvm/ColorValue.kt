/*
 * Code passes colours either as packed longs (Palette fields) or as Color values.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.graphics.Color

fun colorOf(value: Any?): Color = when (value) {
    is Color -> value
    is Long -> Color(value.toULong())
    else -> Color.Unspecified
}
