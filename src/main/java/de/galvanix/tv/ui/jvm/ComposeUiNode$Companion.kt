/*
 * Stands for the ComposeUiNode companion under its JVM name.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.node.ComposeUiNode

/**
 * Each field wraps the matching ComposeUiNode setter in a NodeSetter. The wrappers are created
 * once, when the object is first initialised, and then shared.
 */
object `ComposeUiNode$Companion` {
    @JvmField internal val SetMeasurePolicy = NodeSetter(ComposeUiNode.SetMeasurePolicy)
    @JvmField internal val SetResolvedCompositionLocals = NodeSetter(ComposeUiNode.SetResolvedCompositionLocals)
    @JvmField internal val SetCompositeKeyHash = NodeSetter(ComposeUiNode.SetCompositeKeyHash)
    @JvmField internal val SetModifier = NodeSetter(ComposeUiNode.SetModifier)
}
