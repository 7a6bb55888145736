/*
 * Stands for foundation's BackgroundKt facade; the colour comes first, as a packed long or a
 * Color.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

object BackgroundKt {
    fun `background_bw27NRU$default`(color: Any?, modifier: Modifier): Modifier = modifier.background(colorOf(color))

    fun `background$default`(modifier: Modifier, brush: Brush): Modifier = modifier.background(brush)
}
