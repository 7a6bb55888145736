/*
 * Stands for foundation's spaced arrangement constructor under its JVM name.
 */
package de.galvanix.tv.ui.jvm

fun `Arrangement$SpacedAligned`(space: Float, alignment: Any?): androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical =
    Arrangement.SpacedAligned(space, alignment)
