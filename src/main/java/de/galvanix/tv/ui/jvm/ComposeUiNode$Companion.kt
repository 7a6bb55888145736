/*
 * Stands for the ComposeUiNode companion under its JVM name.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.node.ComposeUiNode

object `ComposeUiNode$Companion` {
    internal val SetMeasurePolicy = ComposeUiNode.SetMeasurePolicy
    internal val SetResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
    internal val SetCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
    internal val SetModifier = ComposeUiNode.SetModifier
}
