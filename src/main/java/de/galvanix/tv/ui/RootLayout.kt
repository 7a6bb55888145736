/*
 * The weight element of the root row as the root body builds it (weight only, filling).
 */
package de.galvanix.tv.ui

internal fun LayoutWeightElement(weight: Float) = androidx.compose.foundation.layout.LayoutWeightElement(weight, true)
