/*
 * Color.copy with only alpha given, as the code calls its JVM default form.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.graphics.Color

fun Color.Companion.`copy_wmQWz5c$default`(alpha: Float, color: Any?): Color = colorOf(color).copy(alpha = alpha)
