/*
 * ImageVector.Builder(...) in the argument layout of its JVM default constructor: sizes in raw dp,
 * tint as a packed colour, blend mode as its int value, then the defaults mask.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

fun ImageVector.Companion.Builder(
    name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
    tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, defaults: Int,
): ImageVector.Builder = ImageVector.Builder(name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)
