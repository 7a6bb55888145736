/*
 * Stands for the Alignment companion under its JVM name.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.Alignment

object `Alignment$Companion` {
    val Start: Alignment.Horizontal = Alignment.Start
    val Top: Alignment.Vertical = Alignment.Top
    val CenterVertically: Alignment.Vertical = Alignment.CenterVertically
    val CenterHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
    val Center: Alignment = Alignment.Center
}
