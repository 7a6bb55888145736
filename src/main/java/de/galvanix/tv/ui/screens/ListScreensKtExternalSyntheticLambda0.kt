/*
 * Holds one callable object that runs a body picked by the class id set at construction. The one
 * body left, id 0, builds the shelf list of the library screen; its constructor stores five
 * captured values in the f$ fields. invoke casts them back to
 * the types its branch expects, so the id and the field order must match what that branch reads.
 */
package de.galvanix.tv.ui.screens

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
class `ListScreensKt$$ExternalSyntheticLambda0` : (Any?) -> Any? {
    /** Chooses the branch of invoke: 0 builds the shelf list; any other value returns null. */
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
     * Fixes the id to 0 for the shelf list. The profile state goes to f$2, the actions to f$3 and
     * the shelves state to f$4.
     */
    constructor(shelves: ArrayList<*>, requester: FocusRequester, currentUserProfile: MutableState<*>, actions: `MainActivity$Root$1$actions$1$1`, shelvesStateProvider: MutableState<*>) {
        `$r8$classId` = 0
        `f$0` = shelves
        `f$1` = requester
        `f$2` = currentUserProfile
        `f$3` = actions
        `f$4` = shelvesStateProvider
    }

    /** Returns Unit for list building and null for any other id. */
    override fun invoke(p: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val shelves = `f$0` as ArrayList<*>
                val requester = `f$1` as FocusRequester
                val currentUserProfile = `f$2` as MutableState<*>
                val actions = `f$3` as `MainActivity$Root$1$actions$1$1`
                val shelvesStateProvider = `f$4` as MutableState<*>
                // The argument is the lazy list content, and items are appended to it in order: a
                // header, one item per shelf, then optional loading, error and trailing items.
                val lazyListScope = p as LazyListIntervalContent
                val topHeaderContent = `HomeScreenKt$$ExternalSyntheticLambda5`(shelves, requester, currentUserProfile)
                lazyListScope.item(null, null, ComposableLambdaImpl(803116390, true, topHeaderContent))
                val keyLambda = `ShellKt$$ExternalSyntheticLambda0`(23.toByte())
                val size = shelves.size
                // Keys and content types are computed per index from the same shelves list that
                // supplies the item count.
                val keyFactory = `Latch$await$2$2`(keyLambda, shelves, 8.toByte())
                val contentTypeFactory = `AndroidPopup_androidKt$SimpleStack$1$1$3`(shelves, 2.toByte())
                val itemContent = `ListScreensKt$LibraryScreen$lambda$5$0$$inlined$itemsIndexed$default$3`(shelves, actions, requester)
                lazyListScope.items(size, keyFactory, contentTypeFactory, ComposableLambdaImpl(2039820996, true, itemContent))
                // The shelves state is read again for each check, so every condition sees its
                // current value while the list is built.
                if ((shelvesStateProvider.value as ShelvesState).loading) {
                    lazyListScope.item(null, null, `lambda$1316375531`)
                }
                val errorMessage = (shelvesStateProvider.value as ShelvesState).error
                if (errorMessage != null) {
                    val errorContent = `ListScreensKt$$ExternalSyntheticLambda13`(errorMessage, 0.toByte())
                    lazyListScope.item(null, null, ComposableLambdaImpl(721485446, true, errorContent))
                }
                // The trailing item appears only when no profile is set and loading has finished,
                // so it never shows together with the loading item.
                if ((currentUserProfile.value as Profile?) == null && !(shelvesStateProvider.value as ShelvesState).loading) {
                    lazyListScope.item(null, null, `_lambda$_391068460`)
                }
                return Unit
            }

            // The result launcher (1), mouse wheel (2), cursor drawing (3), input method request (4)
            // and popup (any other id) bodies served library code and are removed; their ids return
            // null.
            else -> return null
        }
    }
}
