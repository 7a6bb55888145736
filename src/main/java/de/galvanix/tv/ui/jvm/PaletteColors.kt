/*
 * Palette colours are packed longs (a Java class); these overloads let Compose code
 * pass them where Color is expected.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.background
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * The packed colour is first turned into a Color and then given the new alpha, e.g. White with
 * alpha 0.5f gives half-transparent white.
 */
fun Long.copy(alpha: Float): Color = colorOf(this).copy(alpha = alpha)

/**
 * The colour may be a Color or a packed long, because both go through colorOf.
 */
fun Modifier.background(color: Any?): Modifier = background(colorOf(color))

/**
 * The tint has no default here, so each caller must pass one, either a Color or a packed long.
 */
@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Any?) =
    androidx.compose.material3.Icon(imageVector, contentDescription, modifier, colorOf(tint))

/**
 * The colour is required, while the other parameters keep material3's defaults; the style default
 * reads LocalTextStyle at the call site.
 */
@Composable
fun Text(
    text: String, modifier: Modifier = Modifier, color: Any?, fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null, maxLines: Int = Int.MAX_VALUE, style: TextStyle = LocalTextStyle.current,
) = androidx.compose.material3.Text(text, modifier = modifier, color = colorOf(color), fontSize = fontSize, fontWeight = fontWeight, maxLines = maxLines, style = style)
