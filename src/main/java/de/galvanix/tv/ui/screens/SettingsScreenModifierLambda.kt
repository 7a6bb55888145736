/*
 * A composable body behind one function object, chosen by a kind byte set at construction: kind
 * 0, the one the app builds, draws the on/off switch track of a settings row.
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

class SettingsScreenModifierLambda : @Composable (Any?) -> Any {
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
            // The text field scroller (1) and selection handle (any other kind) bodies served library
            // code and are removed; their kinds return Unit.
            else -> return Unit
        }
    }
}
