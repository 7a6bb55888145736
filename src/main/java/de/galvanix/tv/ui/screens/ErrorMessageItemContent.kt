/*
 * Dispatches one three-argument call to one of several behaviours picked by classId, casting
 * captured and the arguments to the types that behaviour needs. The composable cases (0, 2, 4, 5)
 * read p2 as the GapComposer and return either Unit or a Modifier built inside a replace group,
 * while the pointer, text-selection and lock cases act directly on the captured object. Remembered
 * slots are read by position, so the sequence of rememberedValue calls inside a branch must stay
 * the same across recompositions. Any classId outside 0 to 7 falls through to the semaphore
 * release.
 */

package de.galvanix.tv.ui.screens

import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import de.galvanix.tv.ui.jvm.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import de.galvanix.tv.ui.jvm.CompositionLocalsKt
import de.galvanix.tv.ui.jvm.TextRangeKt
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import de.galvanix.tv.ui.components.TvComponents
import kotlinx.coroutines.CoroutineScope
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute

/**
 * Shared three-argument function; [classId] selects which behaviour runs on [captured].
 */
class ErrorMessageItemContent(val captured: Any?, val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Stores only the mutex, with classId 7; the owner argument is not kept, so case 7 never sees
     * it.
     */
    constructor(mutex: MutexImpl, owner: kotlinx.coroutines.CancellableContinuation<Unit>) : this(mutex, 7)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Composer.Empty marks a slot that has never been written, so each remember step below
        // compares against it to build its value once, on first composition.
        val empty = Composer.Empty
        when (classId.toInt()) {
            0 -> {
                val message = captured as String
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // Runs the body unless the change flags allow skipping: changed = 16 gives
                // (changed and 0x11) = 16, so the second argument is false, while changed = 17
                // gives true. When the body is skipped, skipToGroupEnd keeps the slot table
                // aligned.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Shows the captured string as a message and leaves the other parameters at
                    // their defaults.
                    TvComponents.Message(message, null, null, null, null, null, composer, 0, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val observer = captured as LongPressDragObserverHolder
                val downChange = p2 as PointerInputChange
                // Starts the drag from the down position with no selection adjustment; p1 and p3
                // are ignored.
                observer.mouseObserver.onStart_3MmeM6k(downChange.position, SelectionAdjustment.None)
                return Unit
            }
            2 -> {
                val onTap = captured as TextFieldTapCallback
                val composer = p2 as GapComposer
                // The replace group around these remembered slots must be closed by
                // composer.end(false) before the modifier is returned.
                composer.startReplaceGroup(-102778667)
                var rememberedScope = composer.rememberedValue()
                if (rememberedScope === empty) {
                    // The coroutine scope and the nullable press state are created once and live
                    // as long as this group stays in composition.
                    rememberedScope = Updater.createCompositionCoroutineScope(composer)
                    composer.updateRememberedValue(rememberedScope)
                }
                val scope = rememberedScope as CoroutineScope
                var rememberedPress = composer.rememberedValue()
                if (rememberedPress === empty) {
                    rememberedPress = Updater.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(rememberedPress)
                }
                val pressState = rememberedPress as MutableState<*>
                // Wrapping onTap in updated state lets the long-lived handler call the latest
                // callback without being rebuilt each time onTap changes.
                val onTapState = Updater.rememberUpdatedState(onTap, composer)
                val interactionChanged = composer.changed(null)
                var disposeEffect = composer.rememberedValue()
                // The dispose effect built around pressState is recreated when the changed check
                // reports a difference or when the slot is still empty.
                if (interactionChanged || disposeEffect === empty) {
                    disposeEffect = StateValueSetter(pressState, 2)
                    composer.updateRememberedValue(disposeEffect)
                }
                Updater.DisposableEffect(null, disposeEffect as Function1<*, *>, composer)
                // Using or rather than || makes every changed call run, so each one records its
                // slot even when an earlier check already reports a change.
                val inputsChanged = composer.changedInstance(scope) or composer.changed(null) or composer.changed(onTapState)
                var handler = composer.rememberedValue()
                if (inputsChanged || handler === empty) {
                    // The handler combines the remembered scope, the press state and the updated
                    // onTap state, and is rebuilt only when one of those inputs changes.
                    handler = TextFieldTapPressHandler(scope, pressState, onTapState)
                    composer.updateRememberedValue(handler)
                }
                // Returns a pointerInput modifier, keyed on null, that runs the remembered
                // handler.
                val result = SuspendingPointerInputFilterKt.pointerInput(null, handler as PointerInputEventHandler)
                composer.end(false)
                return result
            }
            3 -> {
                val node = captured as CoreTextFieldSemanticsModifierNode
                // p1 and p2 are the requested start and end offsets, and p3 says whether they are
                // already relative to the original text; the returned Boolean reports whether the
                // selection was applied.
                val start = p1 as Int
                val end = p2 as Int
                val relativeToOriginal = p3 as Boolean
                var handled = true
                if (!relativeToOriginal) {
                    node.offsetMapping.transformedToOriginal(start)
                    node.offsetMapping.transformedToOriginal(end)
                }
                // Returns false without changing anything when the node is disabled, when the
                // requested range equals the current selection, or when either end falls outside
                // the text.
                if (node.enabled) {
                    val selection = node.value.selection
                    // The selection is packed as start in the high and end in the low 32 bits.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        val min = Math.min(start, end)
                        val none = HandleState.None
                        // For a 5-character text, (1, 3) passes this check, while (2, 7) fails
                        // because 7 exceeds 5; in that case the code only hides the toolbar and
                        // the handles.
                        if (min >= 0 && Math.max(start, end) <= node.value.annotatedString.text.length) {
                            // A non-empty range given in transformed offsets enters selection
                            // mode; a collapsed or original-relative range instead hides the
                            // floating toolbar and sets the handle state to None.
                            if (!relativeToOriginal && start != end) {
                                node.manager.`enterSelectionMode$foundation`(true)
                            } else {
                                val manager = node.manager
                                manager.updateFloatingToolbar(false)
                            }
                            // The new value keeps the current annotated text, replaces only the
                            // selection and passes null for the composition range.
                            node.state.onValueChange.invoke(
                                TextFieldValue(node.value.annotatedString, TextRangeKt.TextRange(start, end), null)
                            )
                        } else {
                            val manager = node.manager
                            manager.updateFloatingToolbar(false)
                            handled = false
                        }
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }
            4 -> {
                val manager = captured as TextFieldSelectionManager
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                composer.startReplaceGroup(1980580247)
                // Density is read from the composition local so that the size callback below can
                // be rebuilt when it changes.
                val density = composer.consume(CompositionLocalsKt.LocalDensity) as Density
                var rememberedSize = composer.rememberedValue()
                if (rememberedSize === empty) {
                    // The size state starts at IntSize(0L) and is handed to both the center
                    // provider and the size callback.
                    rememberedSize = Updater.`mutableStateOf$default`(IntSize(0L))
                    composer.updateRememberedValue(rememberedSize)
                }
                val magnifierSize = rememberedSize as MutableState<*>
                val managerChanged = composer.changedInstance(manager)
                var center = composer.rememberedValue()
                // The center provider is rebuilt only when the manager instance changes, and the
                // size callback below only when the density changes.
                if (managerChanged || center === empty) {
                    center = SignOutSkipUpdateAction(manager, magnifierSize, 11)
                    composer.updateRememberedValue(center)
                }
                val centerProvider = center as Function0<*>
                val densityChanged = composer.changed(density)
                var sizeChanged = composer.rememberedValue()
                if (densityChanged || sizeChanged === empty) {
                    sizeChanged = MagnifierSizeCallback(density, magnifierSize, 1)
                    composer.updateRememberedValue(sizeChanged)
                }
                val onSizeChanged = sizeChanged as Function1<*, *>
                // Both lambdas are wrapped into a composed modifier chained onto p1, which is
                // returned after the replace group ends.
                val result = ComposedModifierKt.`composed$default`(
                    modifier,
                    SignInPromptChipsContent(centerProvider, onSizeChanged, 2)
                )
                composer.end(false)
                return result
            }
            5 -> {
                val content = captured as ComposableLambdaImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Calls the captured composable content with changed flags of 6, under the
                    // same skip check as case 0.
                    content.invoke(composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val onCancel = captured as CancellationCallback
                // Forwards the Throwable in p1 to the captured callback; p2 and p3 are ignored.
                onCancel.invoke(p1 as Throwable)
                return Unit
            }
            7 -> {
                val mutex = captured as MutexImpl
                mutex.unlock(null)
                return Unit
            }
            else -> {
                // Every classId other than 0 to 7, including negative byte values, lands here and
                // releases one permit of the captured semaphore.
                val semaphore = captured as SemaphoreAndMutexImpl
                semaphore.release()
                return Unit
            }
        }
    }
}
