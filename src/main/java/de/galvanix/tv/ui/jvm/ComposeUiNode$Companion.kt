/*
 * Stands for the ComposeUiNode companion under its JVM name.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.node.ComposeUiNode

object `ComposeUiNode$Companion` {
    @JvmField internal val SetMeasurePolicy = `Updater$$ExternalSyntheticLambda0`(ComposeUiNode.SetMeasurePolicy)
    @JvmField internal val SetResolvedCompositionLocals = `Updater$$ExternalSyntheticLambda0`(ComposeUiNode.SetResolvedCompositionLocals)
    @JvmField internal val SetCompositeKeyHash = `Updater$$ExternalSyntheticLambda0`(ComposeUiNode.SetCompositeKeyHash)
    @JvmField internal val SetModifier = `Updater$$ExternalSyntheticLambda0`(ComposeUiNode.SetModifier)
}
