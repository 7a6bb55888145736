/*
 * Packs three unrelated composable or callback bodies into one two-argument function type, chosen
 * by `arity`. Arity 0 forwards a seek step, with two nullable ints, to `PlayerScreen$seekStep`
 * along with a coroutine scope and three state holders. Arity 1 emits a top-start box layout node
 * that records its global position, then composes menu content and a context menu inside it. Any
 * other arity wraps content in `MaterialTheme`. The four untyped slots are cast according to the
 * arity, so a caller must pass values whose types match the branch it selects.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.jvm.BoxKt
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.ColorScheme
import de.galvanix.tv.ui.jvm.MaterialThemeKt
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import de.galvanix.tv.ui.jvm.ComposedModifierKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import de.galvanix.tv.ui.jvm.LayoutCalls
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import de.galvanix.tv.ui.screens.MutableStateAction
import de.galvanix.tv.ui.screens.StateValueSetter
import de.galvanix.tv.ui.jvm.ContextMenu
import kotlinx.coroutines.CoroutineScope
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute
import de.galvanix.tv.ui.jvm.currentCompositionLocalScope

@Suppress("EXPOSED_PARAMETER_TYPE")
class SeekStepAction : Function2<Any?, Any?, Any?> {
  // arity selects which of the bundled lambdas runs in invoke
  val arity: Byte
  /**
   * The meaning of `first` through `fourth` depends on `arity`: scope and states for 0; modifier,
   * size state, menu content and menu provider for 1; colour scheme, shapes, typography and
   * content otherwise.
   */
  val first: Any?
  val second: Any?
  val third: Any?
  val fourth: Any?

  constructor(scheme: ColorScheme, shapes: Shapes, typography: Typography, content: ComposableLambdaImpl, changed: Int) {
    // Arity 2 routes `invoke` to the `else` branch, the theme wrapper. The `changed` argument is
    // not stored.
    arity = 2
    first = scheme
    second = shapes
    third = typography
    fourth = content
  }

  /**
   * In the composable branches `p1` is the composer and `p2` the change bits, while for arity 0
   * both are nullable ints.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when(arity) {
      0.toByte()->
        {
          val scope: CoroutineScope=first as CoroutineScope
          val isSwapped: MutableState<Boolean> = (second as MutableState<Boolean>) as MutableState<Boolean>
          val pendingStep: MutableState<Int> = (third as MutableState<Int>) as MutableState<Int>
          val pendingAt: MutableState<Long> = (fourth as MutableState<Long>) as MutableState<Long>
          ShellKt.`PlayerScreen$seekStep`(scope, isSwapped, pendingStep, pendingAt, p1 as Int?, p2 as Int?)
        }

      1.toByte()->
        {
          val modifier: Modifier=first as Modifier
          val size: MutableState<*> = second as MutableState<*>
          val menuContent: ComposableLambdaImpl = third as ComposableLambdaImpl
          val contextMenuProvider: BasicTextContextMenuProvider=fourth as BasicTextContextMenuProvider
          val composer: GapComposer = p1 as GapComposer
          val changed: Int = p2 as Int
          // When the composer reports that the body can be skipped, `skipToGroupEnd` keeps the
          // group structure consistent without emitting anything.
          if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Remembered values are read by position, so the callback is created on first
            // composition and reused afterwards, which keeps the positioning modifier stable
            // across recompositions.
            var onPositioned: Any? = composer.rememberedValue()
            if (onPositioned == Composer.Empty) {
              onPositioned = StateValueSetter(size, 6)
              composer.updateRememberedValue(onPositioned)
            }
            val positionedModifier: Modifier = LayoutCalls.onGloballyPositioned(modifier, onPositioned as (LayoutCoordinates) -> Unit)
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
            val compositeKeyHash: Int = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materialized: Modifier = ComposedModifierKt.materializeModifier(composer, positionedModifier)
            // A new `LayoutNode` is created only while inserting. On recomposition the existing
            // node is reused, and the setters below update it in place.
            composer.startReusableNode()
            if (composer.inserting) {
              composer.createNode(LayoutNode.Constructor)
            } else {
              composer.useNode()
            }
            Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
            // Menu content is composed as a child of the node opened above, before the context
            // menu is attached.
            menuContent.invoke(composer, 0)
            // This is a second remember slot, distinct from the one for the positioning callback
            // because slots are matched by call order.
            var menuAnchor: Any? = composer.rememberedValue()
            if (menuAnchor == Composer.Empty) {
              menuAnchor = MutableStateAction(size, 6)
              composer.updateRememberedValue(menuAnchor)
            }
            contextMenuProvider.ContextMenu(menuAnchor as () -> Unit, composer, 6)
            // Closes the node opened by `startReusableNode`, and it must stay paired with that
            // call.
            composer.end(true)
          } else {
            composer.skipToGroupEnd()
          }
        }

      else->
        {
          val content: ComposableLambdaImpl = fourth as ComposableLambdaImpl
          MaterialThemeKt.MaterialTheme(first as ColorScheme, second as Shapes, third as Typography, content, p1 as GapComposer, Updater.updateChangedFlags(385))
        }
    }
    return Unit
  }

  /**
   * The general constructor, where the caller picks the branch through `arity` and must supply
   * slot values of matching types.
   */
  constructor(first: Any?, state: MutableState<*>, third: Any?, fourth: Any?, arity: Byte) {
    this.arity = arity
    this.first = first
    this.second = state
    this.third = third
    this.fourth = fourth
  }
}
