/*
 * Bundles three composable bodies behind one function object, chosen by a kind byte set at
 * construction. They are a drawn on/off switch track, a scrollable modifier for a text field
 * scroller, and a draw-cache modifier tinted with the selection handle color. The secondary
 * constructor serves the last two: the state object goes in as data, and invoke receives the
 * incoming Modifier as p1. Invoke casts both back to the types its branch expects, so a mismatched
 * kind and data pair throws ClassCastException.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import de.galvanix.tv.ui.theme.Palette
import de.galvanix.tv.ui.jvm.background
import de.galvanix.tv.ui.jvm.RoundedCornerShape

class SettingsSwitchTrack : @Composable (Any?) -> Any {
    private val enabled: Boolean
    private val kind: Byte
    private val data: Any

    /**
     * The switch constructor always sets kind 0, and the palette supplies the on and off track
     * colors.
     */
    constructor(enabled: Boolean, palette: Palette) {
        this.enabled = enabled
        kind = 0.toByte()
        data = palette
    }

    /**
     * Kind 1 expects a TextFieldScrollerPosition as data, and any other kind expects a () -> Unit
     * callback. In both cases p1 must be a Modifier.
     */
    constructor(kind: Byte, data: Any, enabled: Boolean) {
        this.kind = kind
        this.data = data
        this.enabled = enabled
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(
        p1: Any?
    ): Any {
        when (kind){
            0.toByte() -> {
                val palette = data as Palette
                p1 as Boolean
                // Switch track with the knob aligned to the end when enabled
                Box(
                    modifier = Modifier
                        .width(58.dp)
                        .height(32.dp)
                        .clip(RoundedCornerShape())
                        .background(if (enabled) palette.accent else palette.line)
                        .padding(4.dp),
                    contentAlignment = if (enabled) Alignment.CenterEnd else Alignment.CenterStart
                ) {
                    // The track is 58 by 32 dp with 4 dp padding, leaving 50 by 24 dp inside. The
                    // 24 dp knob therefore fills the height and moves 26 dp between start and end.
                    Box(
                        Modifier
                            .size(24.dp)
                            .clip(RoundedCornerShape())
                            .background(Color.White)
                    )
                }
                return Unit
            }
            1.toByte() -> {
                val position = data as TextFieldScrollerPosition
                p1 as Modifier
                // Reversed for every vertical scroller and for horizontal ones outside
                // right-to-left layouts. Only a horizontal scroller in an Rtl layout keeps its
                // drag direction unreversed.
                val reverseDirection = position.orientation == Orientation.Vertical ||
                        LocalLayoutDirection.current != LayoutDirection.Rtl
                val onDelta = remember(position) { TextFieldScrollDeltaHandler(position, 17) }
                // DefaultScrollableState is remembered with no keys and is handed deltaState
                // instead of onDelta. So it need not be rebuilt when a new position produces a new
                // handler.
                val deltaState = rememberUpdatedState(onDelta as (Float) -> Float)
                val scrollableState: ScrollableState = remember {
                    DefaultScrollableState(StateValueSetter(deltaState, 1))
                }
                val wrappedScrollableState = remember(scrollableState, position) {
                    TextFieldScrollableState(scrollableState, position)
                }
                return Modifier
                    .scrollable(
                        state = wrappedScrollableState,
                        orientation = position.orientation,
                        enabled = enabled && position.maximum != 0f,
                        reverseDirection = reverseDirection
                    )
            }
            else -> {
                val callback = data as () -> Unit
                val modifier = p1 as Modifier
                val handleColor = LocalTextSelectionColors.current.handleColor
                // Keyed on handle color, callback and enabled, so the draw-cache builder is
                // rebuilt whenever any of them changes and reused otherwise.
                val onBuildDrawCache = remember(handleColor, callback, enabled) {
                    SelectionHandleDrawCache(handleColor, callback, enabled)
                }
                return modifier
                    .drawWithCache(onBuildDrawCache as CacheDrawScope.() -> DrawResult)
            }
        }
    }
}
