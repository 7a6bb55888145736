/*
 * Arrangement.SpacedAligned(space, lambda) as the code calls it on the real Arrangement.
 */
package de.galvanix.tv.ui.jvm

fun androidx.compose.foundation.layout.Arrangement.SpacedAligned(space: Float, alignment: Any?) =
    Arrangement.SpacedAligned(space, alignment)
