/*
 * Library names that the library branches of ShellClickAction (slot table trace, graphics layer,
 * pooling container) call in their compiled form: functions kept in other facades,
 * the coordinators' shared layer scope and two outline caches kept beside each coordinator.
 */
package de.galvanix.tv.ui.screens

import android.view.View
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.tooling.buildTrace
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.unit.roundToIntRect
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.removePoolingContainerListener
import de.galvanix.tv.ui.jvm.MenuIcons
import de.galvanix.tv.ui.jvm.PlayIcons
import de.galvanix.tv.ui.jvm.ControlIcons
import java.util.WeakHashMap

/** The writer's trace from [group] up, which the slot-table branch calls on MenuIcons. */
internal fun MenuIcons.buildTrace(writer: SlotWriter, child: Any?, group: Int, parent: Int?) = writer.buildTrace(child, group, parent)

/** Rect.roundToIntRect, which the graphics-layer branch calls on PlayIcons. */
internal fun PlayIcons.roundToIntRect(rect: Rect) = rect.roundToIntRect()

/** The listeners a view keeps as a pooling container, as far as one is removed. */
internal class PoolingContainerListeners(private val view: View) {
    fun remove(listener: PoolingContainerListener) = view.removePoolingContainerListener(listener)
}

internal class PoolingContainerListenerHolder(view: View) {
    val listeners = PoolingContainerListeners(view)
}

/** The view's pooling-container listener holder, which the pooling branch reaches through ControlIcons. */
internal fun ControlIcons.getPoolingContainerListenerHolder(view: View) = PoolingContainerListenerHolder(view)

/** One layer scope shared by every layer block run here, as the coordinators share theirs. */
private val sharedGraphicsLayerScope = ReusableGraphicsLayerScope()

internal val NodeCoordinator.Companion.graphicsLayerScope: ReusableGraphicsLayerScope get() = sharedGraphicsLayerScope

/** Outline bounds recorded per coordinator by the layer branch. */
private val outlineBoundsCaches = WeakHashMap<NodeCoordinator, Rect?>()
private val lastOutlineBoundsByCoordinator = WeakHashMap<NodeCoordinator, Rect>()

internal var NodeCoordinator.graphicsOutlineBoundsCache: Rect?
    get() = outlineBoundsCaches[this]
    set(value) { outlineBoundsCaches[this] = value }

internal var NodeCoordinator.lastOutlineBounds: Rect
    get() = lastOutlineBoundsByCoordinator[this] ?: Rect.Zero
    set(value) { lastOutlineBoundsByCoordinator[this] = value }
