/*
 * The type of the layout node setters (ComposeUiNode.SetModifier and the like), so Java code can
 * name it.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.node.ComposeUiNode

internal class NodeSetter<V>(setter: ComposeUiNode.(V) -> Unit) : (ComposeUiNode, V) -> Unit by setter
