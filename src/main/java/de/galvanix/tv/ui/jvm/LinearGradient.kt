/*
 * Stands for the LinearGradient constructor as the code calls it: start and end offsets
 * packed into longs (x bits high, y bits low), then the colours.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

fun LinearGradient(start: Long, end: Long, colors: List<Color>): Brush =
    Brush.linearGradient(colors, unpackOffset(start), unpackOffset(end))

private fun unpackOffset(packed: Long) = Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))
