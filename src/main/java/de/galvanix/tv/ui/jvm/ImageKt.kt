/*
 * Stands for the foundation background facade; colours arrive as packed Color longs.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object ImageKt {
    @JvmStatic
    fun `background_bw27NRU$default`(color: Long, modifier: Modifier): Modifier = modifier.background(Color(color.toULong()))

    @JvmStatic
    fun `background_bw27NRU$default`(color: Any?, modifier: Modifier): Modifier = modifier.background(colorOf(color))
}
