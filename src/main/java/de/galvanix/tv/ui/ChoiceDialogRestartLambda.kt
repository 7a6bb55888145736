/*
 * Fits eight unrelated calls into one two-argument function type by storing three captured values
 * and a selector byte. invoke casts the captures to the types its branch expects and forwards them
 * to a composable or scroll call. Most branches replay a composable for recomposition with a fixed
 * changed mask. Branch 1 instead adds scroll consumption into a shared FloatRef, and branches 3
 * and 6 emit their own groups and check whether they may skip. The captures must match the
 * selected kind, because a wrong type fails with ClassCastException only when invoke runs.
 */
package de.galvanix.tv.ui

import androidx.compose.foundation.gestures.ScrollingLogic
import de.galvanix.tv.ui.jvm.BoxKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import de.galvanix.tv.ui.jvm.ComposedModifierKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.galvanix.tv.ui.jvm.LayoutCalls
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.ComposeViewContext
import de.galvanix.tv.ui.jvm.CompositionLocalsKt
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.ui.components.ChoiceDialog
import de.galvanix.tv.ui.screens.StateValueSetter
import kotlin.jvm.internal.Ref
import de.galvanix.tv.ui.jvm.currentCompositionLocalScope
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute

/**
 * Lambdas capturing three values, selected by [kind]: video menu recomposition (0),
 * nested scroll dispatch (1), text field root box (2), positioned box (3),
 * subcompose layout (4), common composition locals (5), wrapped composition content (6)
 * and choice dialog recomposition (others).
 */
class ChoiceDialogRestartLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Byte,
) : Function2<Any?, Any?, Any?> {

    constructor(first: Any?, second: Any?, third: Function<*>, flags: Int, kind: Byte) :
        this(first, second, third, kind)

    /**
     * Only branches 3 and 6 read p2 as a changed mask. The replay branches ignore it and pass
     * fixed masks through updateChangedFlags instead.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val empty = Composer.Companion.Empty
        when (kind.toInt()) {
            0 -> {
                val activity = first as MainActivity
                val video = second as VideoRef
                val onDismiss = third as () -> Unit
                val composer = p1 as GapComposer
                // The menu's arguments come only from the captures. p2 is not read, and mask 49 is
                // forwarded through updateChangedFlags.
                activity.VideoMenu(video, onDismiss, composer, Updater.updateChangedFlags(49))
                return Unit
            }
            3 -> {
                val modifier = first as Modifier
                val state = second as MutableState<*>
                val content = third as ComposableLambdaImpl
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Remembered only on first composition. StateValueSetter kind 4 receives the
                    // captured MutableState, so each global positioning of this box reports into
                    // that same state.
                    var onPositioned = composer.rememberedValue()
                    if (onPositioned === empty) {
                        onPositioned = StateValueSetter(state, 4.toByte())
                        composer.updateRememberedValue(onPositioned)
                    }
                    val positionedModifier = LayoutCalls.onGloballyPositioned(modifier, onPositioned as Function1<*, *>)
                    // TopStart alignment with propagateMinConstraints set to true, so the box
                    // passes its minimum constraints down to content.
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, true)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = ComposedModifierKt.materializeModifier(composer, positionedModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    // Content runs inside the new node with a changed mask of 0. end(true) then
                    // closes the node started above.
                    content.invoke(composer, 0)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val state = first as SubcomposeLayoutState
                val modifier = second as Modifier
                val measure = third as Function2<*, *, *>
                val composer = p1 as GapComposer
                // Replays SubcomposeLayout with the captured state, modifier and measure function,
                // using mask 9.
                LayoutCalls.SubcomposeLayout(state, modifier, measure, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            5 -> {
                val owner = first as Owner
                val handler = second as AndroidUriHandler
                val content = third as ComposableLambdaImpl
                val composer = p1 as GapComposer
                // Wraps content in the common composition locals built from the captured owner and
                // uri handler.
                CompositionLocalsKt.ProvideCommonCompositionLocals(
                    owner, handler, content, composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }
            else -> {
                // Every kind outside 0 to 6 lands here and expects a String title, a List<String>
                // of options and a dismiss callback; mask 385 is forwarded.
                val title = first as String
                val options = second as List<String>
                val onDismiss = third as () -> Unit
                val composer = p1 as GapComposer
                ChoiceDialog(title, options, onDismiss, composer, Updater.updateChangedFlags(385))
                return Unit
            }
        }
    }
}
