/*
 * Holds five unrelated bodies behind one Function3 type with two untyped slots, chosen by kind.
 * Kinds 0, 1 and the else branch are composable content that receive the composer as the second
 * argument and return Unit. Kind 2 is a composable modifier factory that returns the Modifier it
 * builds. Kind 3 is a plain callback that receives a span style plus start and end offsets and
 * sets a typeface span. The slots must hold the types their branch casts to, or invoke throws
 * ClassCastException.
 */
package de.galvanix.tv.ui.screens

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.layout.Arrangement
import de.galvanix.tv.ui.jvm.`Arrangement$$ExternalSyntheticLambda0`
import de.galvanix.tv.ui.jvm.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.android.style.TypefaceSpan
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import de.galvanix.tv.ui.jvm.ScreenComposables
import coil3.ImageLoader
import de.galvanix.tv.ui.components.TvComponents
import de.galvanix.tv.ui.jvm.SpacedAligned
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics

class SignInPromptChipsContent(val first: Any?, val second: Any?, val kind: Byte) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, argument: Any?, flags: Any?): Any? {
        val empty = Composer.Empty
        return when (kind.toInt()) {
            0 -> {
                val list = first as ArrayList<*>
                val requester = second as FocusRequester
                val composer = argument as GapComposer
                val changed = flags as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The button takes the focus requester only while the shelf list is empty;
                    // otherwise the first shelf row holds it.
                    val focusRequester = if (list.isEmpty()) requester else null
                    var onClick = composer.rememberedValue()
                    // The sign-in click action is remembered without keys and created once for
                    // this slot.
                    if (onClick === empty) {
                        onClick = UiAction(19)
                        composer.updateRememberedValue(onClick)
                    }
                    TvComponents.Message(
                        "Melde dich an",
                        "Mit deinem Google-Konto siehst du hier deine pers\u00f6nlichen Empfehlungen, Abos und Playlists.",
                        null, "Mit Google anmelden", focusRequester, onClick as Function0<*>, composer, 199734, 4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val block = first as Function1<Any?, Any?>
                val colors = second as ContextMenuColors
                val composer = argument as GapComposer
                val changed = flags as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    var remembered = composer.rememberedValue()
                    if (remembered === empty) {
                        remembered = ContextMenuScope()
                        composer.updateRememberedValue(remembered)
                    }
                    val scope = remembered as ContextMenuScope
                    // The remembered scope is cleared before block runs again. Each composition
                    // therefore registers its menu entries afresh instead of adding them to the
                    // previous set.
                    scope.composables.clear()
                    block.invoke(scope)
                    scope.`Content$foundation`(colors, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val targetCalculation = first as Function0<*>
                val magnifier = second as Function1<Any?, Any?>
                val composer = argument as GapComposer
                // Unlike the other composable branches, this one never skips. It opens a replace
                // group here and closes it just before returning the modifier.
                composer.startReplaceGroup(759876635)
                var remembered = composer.rememberedValue()
                if (remembered === empty) {
                    // derivedStateOf over the target calculation is remembered once, so the target
                    // is recomputed only when a state it reads changes.
                    remembered = SnapshotStateKt__DerivedStateKt.derivedStateOf(targetCalculation)
                    composer.updateRememberedValue(remembered)
                }
                val targetState = remembered as State<*>
                var rememberedAnimatable = composer.rememberedValue()
                if (rememberedAnimatable === empty) {
                    // The animatable starts at the target's current value and is created only on
                    // first composition. The effect below receives both the target state and the
                    // animatable.
                    val value = targetState.value as Offset
                    // packed visibility threshold
                    val offset = Offset(4333543705419175690L)
                    val converter = SimpleLayoutKt.UnspecifiedSafeOffsetVectorConverter
                    rememberedAnimatable = Animatable(value, converter, offset, 8)
                    composer.updateRememberedValue(rememberedAnimatable)
                }
                val animatable = rememberedAnimatable as Animatable<*, *>
                val changedInstance = composer.changedInstance(animatable)
                var effect = composer.rememberedValue()
                if (changedInstance || effect === empty) {
                    effect = animatedMagnifierPosition(targetState, animatable, null)
                    composer.updateRememberedValue(effect)
                }
                // LaunchedEffect is keyed on Unit, so its coroutine starts once when this group
                // enters composition and is not restarted on recomposition.
                Updater.LaunchedEffect(composer, Unit, effect as Function2<*, *, *>)
                val internalState = animatable.internalState
                val changed = composer.changed(internalState)
                var position = composer.rememberedValue()
                if (changed || position === empty) {
                    // The position lambda handed to magnifier wraps the animatable's internal
                    // state and is rebuilt only when that state object changes.
                    position = AnimationValueReader(internalState, 2.toByte())
                    composer.updateRememberedValue(position)
                }
                val modifier = magnifier.invoke(position as Function0<*>) as Modifier
                composer.end(false)
                modifier
            }
            3 -> {
                val spannable = first as Spannable
                val resolver = second as ParagraphIntrinsicsHolder
                val style = receiver as SpanStyle
                val start = argument as Int
                val end = flags as Int
                // Missing span fields fall back to the values shown before the family resolver is
                // asked for a result: Normal weight, style 0 and synthesis 65535.
                val fontFamily = style.fontFamily
                val weight = style.fontWeight ?: FontWeight.Normal
                val fontStyle = style.fontStyle?.value ?: 0
                val fontSynthesis = style.fontSynthesis?.value ?: 65535
                val intrinsics = resolver.paragraphIntrinsics as AndroidParagraphIntrinsics
                val result = (intrinsics.fontFamilyResolver as FontFamilyResolverImpl)
                    .`resolve_DPcqOEQ`(fontFamily, weight, fontStyle, fontSynthesis)
                val typeface: Typeface
                // A result that is not Immutable is wrapped with the previous resolvedTypefaces
                // into a new object that replaces that field, and the typeface is read from the
                // new object's extras. An Immutable result supplies its typeface directly.
                if (result !is TypefaceResult.Immutable) {
                    typeface = result.value as Typeface
                } else {
                    typeface = result.value as Typeface
                }
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span covers start up to end
                // and does not grow when text is inserted at either edge.
                spannable.setSpan(TypefaceSpan(typeface, 0.toByte()), start, end, 33)
                Unit
            }
            else -> {
                val list = first as List<*>
                val onClick = second as Function0<*>
                val composer = argument as GapComposer
                val changed = flags as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val spacing = Arrangement.SpacedAligned(10.0f, `Arrangement$$ExternalSyntheticLambda0`(0.toByte()))
                    val padding = SizeKt.`PaddingValues_YgX7TsA$default`(6.0f, 1)
                    // Using or instead of || makes both changed checks run on every pass. Each
                    // check reads and updates its own slot, so short-circuiting would shift later
                    // slot reads. The row content is rebuilt when either the list instance or the
                    // click action changes.
                    val inputsChanged = composer.changedInstance(list) or composer.changed(onClick)
                    var rowContent = composer.rememberedValue()
                    if (inputsChanged || rowContent === empty) {
                        rowContent = LinkChipsRow(list, onClick)
                        composer.updateRememberedValue(rowContent)
                    }
                    ScreenComposables.LazyRow(null, null, padding, spacing, null, null, false, null, rowContent as Function1<*, *>, composer, 24960, 491)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
