/*
 * Stands for the Alignment companion under its JVM name.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.Alignment

object `Alignment$Companion` {
    @JvmField val Start: Alignment.Horizontal = Alignment.Start
    @JvmField val Top: Alignment.Vertical = Alignment.Top
    @JvmField val CenterVertically: Alignment.Vertical = Alignment.CenterVertically

    @JvmField val TopStart: Alignment = Alignment.TopStart
    @JvmField val BottomEnd: Alignment = Alignment.BottomEnd
}
