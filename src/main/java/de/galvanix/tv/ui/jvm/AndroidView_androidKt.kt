/*
 * Stands for the ui AndroidView facade.
 */
package de.galvanix.tv.ui.jvm

import android.view.View
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.viewinterop.ViewFactoryHolder

object AndroidView_androidKt {
    /**
     * Reads the node's interop holder. The !! throws a NullPointerException when the node has
     * none, and the cast changes only the static type.
     */
    internal fun requireViewFactoryHolder(node: LayoutNode): ViewFactoryHolder<View> = uncheckedCast(node.interopViewFactoryHolder!!)
}
