/*
 * Holds one callable object that runs one of six unrelated bodies, picked by the class id set at
 * construction. The bodies build the home shelf list, register an activity result launcher, sum
 * mouse wheel deltas, draw a text cursor, fill a legacy input method request and show a popup.
 * Each constructor stores up to five captured values in the f$ fields. invoke casts them back to
 * the types its branch expects, so the id and the field order must match what that branch reads.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.MainActivityRootActions
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyAdaptingPlatformTextInputModifierNode
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.platform.WeakCache
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties


import de.galvanix.tv.account.Profile
import de.galvanix.tv.ui.ShelvesState

import kotlin.jvm.internal.Ref


// Several merged lambda bodies; the class id selects which one runs.
class LibraryShelvesListContent : (Any?) -> Any? {
    /**
     * Chooses the branch of invoke: 0 builds the shelf list, 1 registers a result launcher, 2
     * handles wheel scrolling, 3 draws the cursor and 4 fills the input request. Any other value
     * shows a popup.
     */
    @JvmField val `$r8$classId`: Byte
    /**
     * The f$ fields hold captured values whose types depend on the branch. If a value has the
     * wrong type for the chosen id, the cast in invoke throws a ClassCastException.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$2`: Any?

    /**
     * Accepts any id. arg4 goes to f$4 and arg5 goes to f$3, so a branch reading f$4 gets the
     * fourth argument, not the fifth.
     */
    constructor(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?, id: Byte) {
        `$r8$classId` = id
        `f$0` = arg1
        `f$1` = arg2
        `f$2` = arg3
        `f$4` = arg4
        `f$3` = arg5
    }

    /**
     * Fixes the id to 0 for the shelf list. The profile state goes to f$2, the actions to f$3 and
     * the shelves state to f$4.
     */
    constructor(shelves: ArrayList<*>, requester: FocusRequester, currentUserProfile: MutableState<*>, actions: MainActivityRootActions, shelvesStateProvider: MutableState<*>) {
        `$r8$classId` = 0
        `f$0` = shelves
        `f$1` = requester
        `f$2` = currentUserProfile
        `f$3` = actions
        `f$4` = shelvesStateProvider
    }

    /**
     * Returns Unit for list building, cursor drawing and input requests, and a Boolean for wheel
     * scrolling. The launcher and popup branches return an object built around the holder or the
     * popup layout. Branch 1 can also return null.
     */
    override fun invoke(p: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val shelves = `f$0` as ArrayList<*>
                val requester = `f$1` as FocusRequester
                val currentUserProfile = `f$2` as MutableState<*>
                val actions = `f$3` as MainActivityRootActions
                val shelvesStateProvider = `f$4` as MutableState<*>
                // The argument is the lazy list content, and items are appended to it in order: a
                // header, one item per shelf, then optional loading, error and trailing items.
                val lazyListScope = p as LazyListIntervalContent
                val topHeaderContent = ButtonItemContent(shelves, requester, currentUserProfile)
                lazyListScope.item(null, null, ComposableLambdaImpl(803116390, true, topHeaderContent))
                val keyLambda = ShellRestartOrKeyLambda(23.toByte())
                val size = shelves.size
                // Keys and content types are computed per index from the same shelves list that
                // supplies the item count.
                val keyFactory = PlayerScreenDetailsItems(keyLambda, shelves, 8.toByte())
                val contentTypeFactory = PlayerScreenDetailsItems(shelves, 2.toByte())
                val itemContent = LibraryShelfRowItems(shelves, actions, requester)
                lazyListScope.items(size, keyFactory, contentTypeFactory, ComposableLambdaImpl(2039820996, true, itemContent))
                // The shelves state is read again for each check, so every condition sees its
                // current value while the list is built.
                if ((shelvesStateProvider.value as ShelvesState).loading) {
                    lazyListScope.item(null, null, `lambda$1316375531`)
                }
                val errorMessage = (shelvesStateProvider.value as ShelvesState).error
                if (errorMessage != null) {
                    val errorContent = ErrorMessageItemContent(errorMessage, 0.toByte())
                    lazyListScope.item(null, null, ComposableLambdaImpl(721485446, true, errorContent))
                }
                // The trailing item appears only when no profile is set and loading has finished,
                // so it never shows together with the loading item.
                if ((currentUserProfile.value as Profile?) == null && !(shelvesStateProvider.value as ShelvesState).loading) {
                    lazyListScope.item(null, null, `_lambda$_391068460`)
                }
                return Unit
            }

            // The result launcher (1), mouse wheel (2) and input method request (4) bodies served
            // library code through its private members and are removed; their ids return null.
            1, 2, 4 -> return null

            3 -> {
                val cursorState = `f$0` as CursorAnimationState
                val offsetMapping = `f$1` as OffsetMapping
                val filteredValue = `f$2` as TextFieldValue
                val textLayoutState = `f$4` as LegacyTextFieldState
                val cursorBrush = `f$3` as SolidColor
                val drawScope = p as LayoutNodeDrawScope
                // Content is drawn first, so the cursor line lies on top of the text.
                drawScope.drawContent()
                val canvasDrawScope: CanvasDrawScope = drawScope.canvasDrawScope
                val cursorAlpha = cursorState.`cursorAlpha$delegate`.floatValue
                // Nothing is drawn while the blink alpha is zero.
                if (cursorAlpha != 0.0f) {
                    val selection = filteredValue.selection
                    // The cursor offset is the selection start, taken from the high 32 bits of the
                    // packed selection.
                    val cursorOffset = (selection shr 32).toInt()
                    offsetMapping.originalToTransformed(cursorOffset)
                    val layoutResult: TextLayoutResultProxy? = textLayoutState.layoutResult
                    val cursorRect: Rect
                    if (layoutResult != null) {
                        cursorRect = layoutResult.value.getCursorRect(cursorOffset)
                    } else {
                        cursorRect = Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The width is 2 dp converted to pixels, floored and kept at least 1. At
                    // density 1.5 that gives 3 px; at density 0.4 it gives 0.8, which floors to 0
                    // and is then raised to 1.
                    var cursorWidth = Math.floor(drawScope.toPx_0680j_4(2.0f).toDouble()).toFloat()
                    if (cursorWidth < 1.0f) {
                        cursorWidth = 1.0f
                    }
                    val left = cursorRect.left
                    val halfWidth = cursorWidth / 2.0f
                    // The line center is clamped to stay at least half a width from both canvas
                    // edges. With width 3, left 0 and a 100 px canvas, the center is 1.5 and the
                    // upper limit is 98.5.
                    var cursorX = left + halfWidth
                    val maxCursorX = Float.fromBits((canvasDrawScope.getSize_NH_jbRc() shr 32).toInt()) - halfWidth
                    if (cursorX > maxCursorX) {
                        cursorX = maxCursorX
                    }
                    val clampedCursorX = if (cursorX < halfWidth) halfWidth else cursorX
                    // Odd widths are centered on a half pixel to keep the line sharp
                    val x: Float
                    // With a 3 px cursor centered at 1.5, x becomes floor(1.5) + 0.5 = 1.5. With a
                    // 2 px cursor centered at 11.2, x rounds to 11.0, so an even width lines up
                    // with pixel edges.
                    if (cursorWidth.toInt() % 2 == 1) {
                        x = Math.floor(clampedCursorX.toDouble()).toFloat() + 0.5f
                    } else {
                        x = Math.rint(clampedCursorX.toDouble()).toFloat()
                    }
                    val top = cursorRect.top
                    // The start and end points are packed as offsets, with x in the high 32 bits
                    // and the y coordinate in the low 32 bits. Together they give a vertical line
                    // from the top to the bottom of the cursor rectangle.
                    val start = (x.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                    val bottom = cursorRect.bottom
                    val end = (x.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xffffffffL)
                    val canvas: Canvas = canvasDrawScope.drawParams.canvas
                    var strokePaint: AndroidPaint? = canvasDrawScope.strokePaint
                    // The stroke paint is created once and cached on the draw scope, so later
                    // frames reuse it.
                    if (strokePaint == null) {
                        strokePaint = androidx.compose.ui.graphics.Paint() as AndroidPaint
                        strokePaint.setStyle_k9PVt8s(1)
                        canvasDrawScope.strokePaint = strokePaint
                    }
                    val internalPaint = strokePaint.internalPaint as Paint
                    // The brush applies its color with the blink alpha. Each following property is
                    // written only when it differs from its fixed value, so the reused paint is
                    // reset every frame without redundant writes.
                    cursorBrush.applyTo_Pq9zytI(cursorAlpha, canvasDrawScope.getSize_NH_jbRc(), strokePaint)
                    if (strokePaint.internalColorFilter != null) {
                        strokePaint.setColorFilter(null)
                    }
                    if (strokePaint._blendMode != 3) {
                        strokePaint.setBlendMode_s9anfk8(3)
                    }
                    if (internalPaint.strokeWidth != cursorWidth) {
                        strokePaint.setStrokeWidth(cursorWidth)
                    }
                    if (internalPaint.strokeMiter != 4.0f) {
                        internalPaint.strokeMiter = 4.0f
                    }
                    if (strokePaint.getStrokeCap_KaPHkGw() != 0) {
                        strokePaint.setStrokeCap_BeK7IIE(0)
                    }
                    if (strokePaint.getStrokeJoin_LxFBmk8() != 0) {
                        strokePaint.setStrokeJoin_Ww9F2mQ(0)
                    }
                    if (!internalPaint.isFilterBitmap) {
                        strokePaint.setFilterQuality_vDHp3xo(1)
                    }
                    canvas.drawLine_Wko1d7g(start, end, strokePaint)
                }
                return Unit
            }

            else -> {
                val popupLayout = `f$0` as PopupLayout
                val onDismissRequest = `f$1` as () -> Unit
                val properties = `f$2` as PopupProperties
                val testTag = `f$4` as String
                val layoutDirection = `f$3` as LayoutDirection
                // The popup view is added to the window first. Its parameters are then updated
                // from the current dismiss callback, properties, test tag and layout direction.
                popupLayout.windowManager.addView(popupLayout, popupLayout.params)
                popupLayout.updateParameters(onDismissRequest, properties, testTag, layoutDirection)
                return PopupDisposeEffect(popupLayout, 0.toByte())
            }
        }
    }
}
