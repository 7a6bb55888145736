/*
 * Stands for foundation's PaddingKt facade; sizes arrive as raw dp floats.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.Modifier

object PaddingKt {
    fun `padding_qDBjuR0$default`(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        SizeKt.`padding_qDBjuR0$default`(modifier, start, top, end, bottom, mask)

    fun padding_3ABfNKs(modifier: Modifier, all: Float): Modifier = SizeKt.padding_3ABfNKs(modifier, all)
}
