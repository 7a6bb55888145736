/*
 * Small factories where the screen code passes untyped arguments or other argument names, for
 * classes of this package and of the ui, data and components packages.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import de.galvanix.tv.config.UpdateState
import de.galvanix.tv.data.AppUiAction
import de.galvanix.tv.data.Settings
import de.galvanix.tv.ui.MutableStateAction
import de.galvanix.tv.ui.ToastAndSettingsRowContent
import de.galvanix.tv.ui.MainActivityRootActions
import de.galvanix.tv.ui.components.Choice
import de.galvanix.tv.ui.jvm.uncheckedCast

/** The dislike button's click (kind 0 of PlayerRatingAction). */
fun RatingToggle(scope: kotlinx.coroutines.CoroutineScope, ref: de.galvanix.tv.data.VideoRef, state: AccState, onAcc: Function1<*, *>, kind: Int) =
    PlayerRatingAction(scope, ref, state, uncheckedCast(onAcc), kind.toByte())

/** The library list's per-shelf item (itemsIndexed body). */
internal fun LibraryShelfRowItems(shelves: ArrayList<*>, actions: MainActivityRootActions, first: FocusRequester) =
    LibraryShelfRowContent(uncheckedCast(shelves), actions, first)

/** Progress of a running update download, for the dialog's progress bar (kind 20). */
class UpdateDownloadProgress(private val state: Any?, private val kind: Byte) : () -> Float {
    override fun invoke(): Float = (state as UpdateState.Downloading).percent / 100f
}

/** TvIconButton in the argument names of the player controls' play/pause item. */
@Composable
fun TvIconButton(imageVector: ImageVector, contentDescription: String, accent: Any?, accentText: Boolean, requester: FocusRequester?, onClick: () -> Unit) =
    de.galvanix.tv.ui.components.TvIconButton(imageVector, contentDescription, focusRequester = requester, onClick = onClick)

/** The numbered UI actions of AppUiAction (19 sign in, 20 reload home, 21-23 library lists, 25 no profile). */
fun UiAction(id: Int) = AppUiAction(id.toByte())

/**
 * Toggle rows 0 to 9 of the settings list, as a lazy item body that calls the row's class (the
 * class's composable invoke has no erased bridge, so the list cannot call it directly).
 */
fun SettingsRowContent(settings: Settings, kind: Int): @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit =
    { SettingsScreenToggleLambda(settings, kind.toByte()).invoke(this) }

/** Settings rows of ToastAndSettingsRowContent: 1 clears the local history, 2 shows the signed-in account. */
fun MainActivityStateContent(state: MutableState<*>, kind: Int) = ToastAndSettingsRowContent(uncheckedCast(state), kind.toByte())

/** Choice as the picker lambdas build it: subtitle is the choice's detail line, onClick its action. */
fun Choice(label: String, selected: Boolean, subtitle: String, onClick: () -> Unit) =
    Choice(label, selected, null, subtitle, action = onClick)

/** Color(color) as the saver code re-wraps a field that is already a Color. */
fun Color(value: androidx.compose.ui.graphics.Color) = value
