/*
 * Stands for the foundation layout facade (size, padding, spacer, arrangements) as the
 * code calls it; sizes arrive as raw dp floats.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Sizes arrive as raw floats and are turned into dp with .dp, e.g. 12f becomes 12.dp; the modifier
 * that is passed in is extended, not replaced.
 */
object SizeKt {
    val FillWholeMaxHeight: Modifier = Modifier.fillMaxHeight()
    @JvmField val FillWholeMaxSize: Modifier = Modifier.fillMaxSize()
    /**
     * Start and Top are exposed as static fields so that Java code can pass the library's default
     * arrangements.
     */
    @JvmField val Start: Arrangement.Horizontal = Arrangement.Start
    @JvmField val Top: Arrangement.Vertical = Arrangement.Top

    /** The mask marks defaulted sides; those arrive as 0, the default. */
    fun `padding_qDBjuR0$default`(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /**
     * Both axes arrive with their values, and each is applied to both of its sides, e.g. 16f and
     * 8f give 16.dp left and right and 8.dp top and bottom.
     */
    fun `padding_VpY3zN4$default`(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        modifier.padding(horizontal.dp, vertical.dp)

    /**
     * This bounds the width between min and max; an unbounded side would need Dp.Unspecified,
     * which a raw float cannot carry.
     */
    fun widthIn_VpY3zN4(modifier: Modifier, min: Float, max: Float): Modifier = modifier.widthIn(min.dp, max.dp)

    /**
     * This starts a new chain from the empty Modifier, so any modifier the caller built earlier
     * must be combined with it by the caller.
     */
    fun heightIn_VpY3zN4(min: Float, max: Float): Modifier = Modifier.heightIn(min.dp, max.dp)

    /**
     * The same dp value is used for both width and height, giving a square.
     */
    fun size_3ABfNKs(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    /**
     * The composer comes first, which is the order in which SpacerKt forwards it.
     */
    @JvmStatic
    fun Spacer(composer: Composer, modifier: Modifier) =
        composer.runComposable { androidx.compose.foundation.layout.Spacer(modifier) }

    /**
     * Only the height is fixed; the width stays as the constraints allow.
     */
    @JvmStatic
    fun height_3ABfNKs(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    /**
     * Only the width is fixed; the height stays as the constraints allow.
     */
    @JvmStatic
    fun width_3ABfNKs(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    /**
     * This is the same padding as the $default form above, without the mask.
     */
    @JvmStatic
    fun padding_VpY3zN4(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    /**
     * One dp value pads all four sides.
     */
    @JvmStatic
    fun padding_3ABfNKs(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /**
     * The fraction is a share of the maximum width, e.g. 1f fills it and 0.5f takes half of it.
     */
    @JvmStatic
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    /** Bit 0 of the mask: only the maximum width was given. */
    fun `widthIn_VpY3zN4$default`(modifier: Modifier, max: Float, mask: Int): Modifier = modifier.widthIn(max = max.dp)

    /** The mask marks the defaulted side: bit 0 horizontal, so the value given is the vertical one. */
    fun `PaddingValues_YgX7TsA$default`(value: Float, mask: Int): androidx.compose.foundation.layout.PaddingValues =
        if (mask and 1 != 0) androidx.compose.foundation.layout.PaddingValues(vertical = value.dp)
        else androidx.compose.foundation.layout.PaddingValues(horizontal = value.dp)
}
