/*
 * Stands for the shrinker's class of the node setters (ComposeUiNode.SetModifier and the like), so
 * Java code can name their type.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.node.ComposeUiNode

internal class `Updater$$ExternalSyntheticLambda0`<V>(setter: ComposeUiNode.(V) -> Unit) : (ComposeUiNode, V) -> Unit by setter
