/*
 * Library names that the library kinds of SignInPromptChipsContent (context menu, text magnifier,
 * typeface span) call in their compiled form: synthetic lambdas, file facades, mangled members and
 * constructor shapes of the app, each mapped onto the library's own declarations.
 */
package de.galvanix.tv.ui.screens

import android.graphics.Typeface
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuItem
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.text.selection.MagnifierSpringSpec
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.text.android.style.TypefaceSpan
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A context menu scope whose items are the library's standard ContextMenuItem. */
internal fun ContextMenuScope(): ContextMenuScope =
    ContextMenuScope { modifier, label, enabled, colors, leadingIcon, onClick ->
        ContextMenuItem(label, enabled, colors, modifier, leadingIcon, onClick)
    }

/** The scope's registered entries; clear() empties them through the scope. */
internal class ContextMenuScopeEntries(private val scope: ContextMenuScope) {
    fun clear() = scope.clear()
}

internal val ContextMenuScope.composables: ContextMenuScopeEntries get() = ContextMenuScopeEntries(this)

@Suppress("FunctionName")
internal fun ContextMenuScope.`Content$foundation`(colors: ContextMenuColors, composer: Composer, changed: Int) =
    composer.runComposable { Content(colors) }

/** The runtime's derived-state facade part. */
internal object SnapshotStateKt__DerivedStateKt {
    fun derivedStateOf(calculation: Function0<*>): State<Any?> =
        androidx.compose.runtime.derivedStateOf(uncheckedCast<() -> Any?>(calculation))
}

/** The facade that holds the magnifier's offset converter. */
internal object SimpleLayoutKt {
    val UnspecifiedSafeOffsetVectorConverter get() = androidx.compose.foundation.text.selection.UnspecifiedSafeOffsetVectorConverter
}

/** The Animatable constructor with its default mask; bit 3 leaves the label at its default. */
internal fun <T, V : AnimationVector> Animatable(initialValue: T, typeConverter: TwoWayConverter<T, V>, visibilityThreshold: T?, defaults: Int) =
    Animatable(initialValue, typeConverter, visibilityThreshold)

/**
 * The magnifier position effect: follows the target, animating along a line of equal y and
 * snapping otherwise.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun animatedMagnifierPosition(
    targetValue: State<*>, animatable: Animatable<*, *>, continuation: Any?,
): suspend CoroutineScope.() -> Unit = {
    val offsetAnimatable = uncheckedCast<Animatable<Offset, *>>(animatable)
    val animationScope = this
    snapshotFlow { targetValue.value as Offset }.collect { target ->
        if (offsetAnimatable.value.isSpecified && target.isSpecified && offsetAnimatable.value.y == target.y) {
            animationScope.launch { offsetAnimatable.animateTo(target, MagnifierSpringSpec) }
        } else {
            offsetAnimatable.snapTo(target)
        }
    }
}

/** Reads the animation state's current value. */
@Suppress("ClassName")
internal class AnimationValueReader(private val state: AnimationState<*, *>, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = state.value
}

/** Holds the paragraph intrinsics whose font family resolver resolves typefaces. */
@Suppress("ClassName")
internal class ParagraphIntrinsicsHolder(@JvmField val paragraphIntrinsics: Any?)

internal fun FontFamilyResolverImpl.resolve_DPcqOEQ(fontFamily: FontFamily?, fontWeight: FontWeight, fontStyle: Int, fontSynthesis: Int) =
    resolve(fontFamily, fontWeight, FontStyle(fontStyle), FontSynthesis(fontSynthesis))

/** The span constructor with the merged class id the app passes. */
@Suppress("UNUSED_PARAMETER")
internal fun TypefaceSpan(typeface: Typeface, kind: Byte) = TypefaceSpan(typeface)
