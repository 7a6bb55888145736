/*
 * Library names that the library kinds of SettingsSwitchTrack (text field scrolling,
 * selection handle drawing) call in their compiled form: synthetic lambdas and anonymous objects of
 * the app and a file-private class, each mapped onto the library's own declarations.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.selection.createHandleImage
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.scale
import de.galvanix.tv.ui.jvm.uncheckedCast

/**
 * The text field scroller's delta handler: moves the offset by the delta, kept within 0 and the
 * maximum, and returns the part of the delta it consumed.
 */
@Suppress("ClassName")
internal class TextFieldScrollDeltaHandler(private val position: TextFieldScrollerPosition, private val kind: Byte) : (Float) -> Float {
    override fun invoke(delta: Float): Float {
        val newOffset = position.offset + delta
        val consumedDelta = when {
            newOffset > position.maximum -> position.maximum - position.offset
            newOffset < 0f -> -position.offset
            else -> delta
        }
        position.offset += consumedDelta
        return consumedDelta
    }
}

/**
 * The delta forwarder over an updated state. rememberUpdatedState hands back a MutableState typed
 * as State, which the forwarder (StateValueSetter) takes.
 */
@Suppress("FunctionName")
internal fun StateValueSetter(state: State<*>, id: Byte) = StateValueSetter(state as MutableState<*>, id)

/** The library's default scrollable state around a delta handler. */
@Suppress("FunctionName")
internal fun DefaultScrollableState(onDelta: Function1<*, *>): ScrollableState =
    ScrollableState { delta -> (uncheckedCast<(Float) -> Any?>(onDelta).invoke(delta) as Number).toFloat() }

/** The text field's scrollable state: scrolls through the given state, bounded by the position. */
@Suppress("ClassName")
internal class TextFieldScrollableState(
    scrollableState: ScrollableState, position: TextFieldScrollerPosition,
) : ScrollableState by scrollableState {
    override val canScrollForward by derivedStateOf { position.offset < position.maximum }
    override val canScrollBackward by derivedStateOf { position.offset > 0f }
}

/**
 * The selection handle's draw-cache builder: the handle image tinted with the handle colour, drawn
 * over the content while the handle is visible, mirrored for the left handle.
 */
@Suppress("ClassName")
internal class SelectionHandleDrawCache(
    private val handleColor: Color, private val iconVisible: Function0<*>, private val isLeft: Boolean,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult {
        val handleImage = scope.createHandleImage(scope.size.width / 2f)
        val colorFilter = ColorFilter.tint(handleColor)
        return scope.onDrawWithContent {
            drawContent()
            if (iconVisible.invoke() != true) return@onDrawWithContent
            if (isLeft) {
                scale(scaleX = -1f, scaleY = 1f) { drawImage(image = handleImage, colorFilter = colorFilter) }
            } else {
                drawImage(image = handleImage, colorFilter = colorFilter)
            }
        }
    }
}
