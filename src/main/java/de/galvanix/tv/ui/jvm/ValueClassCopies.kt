/*
 * Code re-wraps inline-class fields that Kotlin already types as their value class
 * (TextAlign(it.textAlign) and the like); these overloads take the value as it is.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.EmojiSupportMatch
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.TextUnit

fun TextAlign(value: TextAlign) = value
fun TextDirection(value: TextDirection) = value
fun TextUnit(value: TextUnit) = value
fun LineBreak(value: LineBreak) = value
fun Hyphens(value: Hyphens) = value
fun EmojiSupportMatch(value: EmojiSupportMatch) = value
internal fun TextMotion.Companion.Linearity(value: TextMotion.Linearity) = value

/** The foreground colour under its JVM getter name. */
internal fun androidx.compose.ui.text.style.TextForegroundStyle.`getColor_0d7_KjU`(): Color = color
