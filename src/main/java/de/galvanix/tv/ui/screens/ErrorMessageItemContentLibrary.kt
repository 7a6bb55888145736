/*
 * Library names that the library branches of ErrorMessageItemContent (text drag,
 * tap press, text field selection, magnifier, pointer cancel, mutex and semaphore) call in their
 * compiled form: synthetic lambdas, file facades and mangled or private members of the app,
 * each mapped onto the library's own declarations.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.gestures.detectTapAndPress
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import de.galvanix.tv.ui.jvm.CompositionLocalsKt
import de.galvanix.tv.ui.jvm.uncheckedCast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The coroutine mutex, under the name of its implementation class. */
typealias MutexImpl = kotlinx.coroutines.sync.Mutex

/** The coroutine semaphore, under the name of its implementation class. */
typealias SemaphoreAndMutexImpl = kotlinx.coroutines.sync.Semaphore

/** Holds the selection observer a long-press drag starts. */
@Suppress("ClassName")
internal class LongPressDragObserverHolder(@JvmField val mouseObserver: MouseSelectionObserver)

/** Starting a selection at a down position, as a single click. */
internal fun MouseSelectionObserver.onStart_3MmeM6k(downPosition: Offset, adjustment: SelectionAdjustment) =
    onStart(downPosition, adjustment, 1)

/** A text field's tap callback. */
@Suppress("ClassName")
class TextFieldTapCallback(private val onTap: (Offset) -> Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) = onTap(offset)
}

/**
 * The tap-and-press handler of a text field: a press is recorded in the press state until it is
 * released or cancelled, and a tap calls the latest tap callback.
 */
@Suppress("ClassName")
class TextFieldTapPressHandler(
    private val scope: CoroutineScope,
    private val pressedInteraction: MutableState<*>,
    private val onTapState: State<*>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        val pressed = uncheckedCast<MutableState<PressInteraction.Press?>>(pressedInteraction)
        detectTapAndPress(
            onPress = {
                scope.launch { pressed.value = PressInteraction.Press(it) }
                tryAwaitRelease()
                scope.launch { pressed.value = null }
            },
            onTap = { uncheckedCast<(Offset) -> Unit>(onTapState.value).invoke(it) },
        )
    }
}

/** The density local, read through the ui platform facade. */
internal val CompositionLocalsKt.LocalDensity get() = androidx.compose.ui.platform.LocalDensity

/** The pointer input facade. */
object SuspendingPointerInputFilterKt {
    fun pointerInput(key: Any?, handler: PointerInputEventHandler): Modifier = Modifier.pointerInput(key, handler)
}

/** A text range in its packed form: start in the high and end in the low 32 bits. */
private fun TextRange.packed(): Long = (start.toLong() shl 32) or (end.toLong() and 0xffffffffL)

internal infix fun TextRange.shr(bitCount: Int): Long = packed() shr bitCount

internal infix fun TextRange.and(other: Long): Long = packed() and other

@Suppress("FunctionName")
internal fun TextFieldSelectionManager.`enterSelectionMode$foundation`(showFloatingToolbar: Boolean) =
    enterSelectionMode(showFloatingToolbar)

/** Shows or hides the selection toolbar. */
internal fun TextFieldSelectionManager.updateFloatingToolbar(show: Boolean) =
    if (show) showSelectionToolbar() else hideSelectionToolbar()

/** The magnifier's size callback: stores the size in pixels. */
@Suppress("ClassName")
class MagnifierSizeCallback(
    private val density: Density, private val magnifierSize: MutableState<*>, private val kind: Byte,
) : (DpSize) -> Unit {
    override fun invoke(size: DpSize) {
        uncheckedCast<MutableState<IntSize>>(magnifierSize).value =
            with(density) { IntSize(size.width.roundToPx(), size.height.roundToPx()) }
    }
}

/** A cancellation callback. */
@Suppress("ClassName")
class CancellationCallback(private val onCancel: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) = onCancel(cause)
}
