/*
 * Stands for foundation's Arrangement where the code builds a spaced arrangement by its
 * internal constructor.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.unit.dp

object Arrangement {
    fun SpacedAligned(space: Float, alignment: Any?): androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical =
        androidx.compose.foundation.layout.Arrangement.spacedBy(space.dp)
}
