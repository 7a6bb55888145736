/*
 * Library names that the library branches of LibraryShelvesListContent (text
 * cursor, popup) call in their compiled form: mangled members, the popup's dispose object and two
 * private members, each mapped onto the library's own declarations. The cursor branch keeps its
 * stroke paint per draw scope here.
 */
package de.galvanix.tv.ui.screens

import android.content.Context
import android.view.WindowManager
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.FloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.PopupLayout
import java.util.WeakHashMap

/** The cursor's blink alpha as the float state it is delegated to. */
internal val CursorAnimationState.`cursorAlpha$delegate`: FloatState
    get() = object : FloatState {
        override val floatValue: Float get() = cursorAlpha
    }

internal fun Density.toPx_0680j_4(dp: Float): Float = Dp(dp).toPx()

/** The draw size in its packed form: width in the high and height in the low 32 bits. */
internal fun CanvasDrawScope.getSize_NH_jbRc(): Long = size.packedValue

/** The stroke paint the cursor branch creates once per draw scope. */
private val cursorStrokePaints = WeakHashMap<CanvasDrawScope, AndroidPaint>()

internal var CanvasDrawScope.strokePaint: AndroidPaint?
    get() = cursorStrokePaints[this]
    set(value) { cursorStrokePaints[this] = value }

internal fun SolidColor.applyTo_Pq9zytI(alpha: Float, size: Long, p: Paint) =
    applyTo(Size(Float.fromBits((size shr 32).toInt()), Float.fromBits(size.toInt())), p, alpha)

/** Paint settings by the int values the app passes. */
private val paintingStyles = listOf(PaintingStyle.Fill, PaintingStyle.Stroke)
private val strokeCaps = listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square)
private val strokeJoins = listOf(StrokeJoin.Miter, StrokeJoin.Round, StrokeJoin.Bevel)
private val filterQualities = listOf(FilterQuality.None, FilterQuality.Low, FilterQuality.Medium, FilterQuality.High)
private val blendModes = listOf(
    BlendMode.Clear, BlendMode.Src, BlendMode.Dst, BlendMode.SrcOver, BlendMode.DstOver, BlendMode.SrcIn,
    BlendMode.DstIn, BlendMode.SrcOut, BlendMode.DstOut, BlendMode.SrcAtop, BlendMode.DstAtop, BlendMode.Xor,
    BlendMode.Plus, BlendMode.Modulate, BlendMode.Screen, BlendMode.Overlay, BlendMode.Darken, BlendMode.Lighten,
    BlendMode.ColorDodge, BlendMode.ColorBurn, BlendMode.Hardlight, BlendMode.Softlight, BlendMode.Difference,
    BlendMode.Exclusion, BlendMode.Multiply, BlendMode.Hue, BlendMode.Saturation, BlendMode.Color, BlendMode.Luminosity,
)

internal fun AndroidPaint.setStyle_k9PVt8s(style: Int) { this.style = paintingStyles[style] }

internal val AndroidPaint.internalColorFilter: ColorFilter? get() = colorFilter

internal fun AndroidPaint.setColorFilter(filter: ColorFilter?) { colorFilter = filter }

internal val AndroidPaint._blendMode: Int get() = blendModes.indexOf(blendMode)

internal fun AndroidPaint.setBlendMode_s9anfk8(mode: Int) { blendMode = blendModes[mode] }

internal fun AndroidPaint.setStrokeWidth(width: Float) { strokeWidth = width }

internal fun AndroidPaint.getStrokeCap_KaPHkGw(): Int = strokeCaps.indexOf(strokeCap)

internal fun AndroidPaint.setStrokeCap_BeK7IIE(cap: Int) { strokeCap = strokeCaps[cap] }

internal fun AndroidPaint.getStrokeJoin_LxFBmk8(): Int = strokeJoins.indexOf(strokeJoin)

internal fun AndroidPaint.setStrokeJoin_Ww9F2mQ(join: Int) { strokeJoin = strokeJoins[join] }

internal fun AndroidPaint.setFilterQuality_vDHp3xo(quality: Int) { filterQuality = filterQualities[quality] }

internal fun Canvas.drawLine_Wko1d7g(p1: Long, p2: Long, paint: Paint) = drawLine(Offset(p1), Offset(p2), paint)

/** The popup's window manager, the one of the context it was created in. */
internal val PopupLayout.windowManager: WindowManager
    get() = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

/** Removes the popup's composition and window when the popup leaves composition. */
@Suppress("ClassName")
internal class PopupDisposeEffect(
    private val popupLayout: PopupLayout, private val kind: Byte,
) : DisposableEffectResult {
    override fun dispose() {
        popupLayout.disposeComposition()
        popupLayout.dismiss()
    }
}
