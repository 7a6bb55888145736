/*
 * Other names under which the recovered screen code refers to classes of this package and of the
 * ui, data and components packages (merged or shrunk class names), plus the small factories where
 * a caller passes untyped arguments.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import de.galvanix.tv.config.UpdateState
import de.galvanix.tv.data.AppDataLambda1
import de.galvanix.tv.data.Settings
import de.galvanix.tv.ui.MainActivityLambda4
import de.galvanix.tv.ui.MainActivityLambda5
import de.galvanix.tv.ui.MainActivityRootActions
import de.galvanix.tv.ui.components.Choice
import de.galvanix.tv.ui.jvm.uncheckedCast

typealias ShellKeyFunction = ShellLambda0
typealias ShellLambda = ShellLambda0
typealias `ShellKt$$ExternalSyntheticLambda0` = ShellLambda0
typealias ShellAction = ShellLambda13
typealias ShellKtExternalSyntheticLambda13 = ShellLambda13
typealias ShellExternalLambda5 = ShellKtExternalSyntheticLambda5
typealias ShellStateLambda = ShellKtExternalSyntheticLambda5
typealias HomeScreenKtExternalSyntheticLambda3 = HomeScreenLambda3
typealias `HomeScreenKt$$ExternalSyntheticLambda5` = HomeScreenLambda5
typealias `ListScreensKt$$ExternalSyntheticLambda13` = ListScreensKtExternalSyntheticLambda13
typealias ListScreensGridContent = ListScreensKtExternalSyntheticLambda15
typealias `MainActivity$Root$1$actions$1$1` = MainActivityRootActions
typealias `MainActivity$$ExternalSyntheticLambda4` = MainActivityLambda4

/** The dislike button's click (kind 0 of PlayerRatingAction). */
fun PlayerScreenKtExternalSyntheticLambda69(scope: kotlinx.coroutines.CoroutineScope, ref: de.galvanix.tv.data.VideoRef, state: AccState, onAcc: Function1<*, *>, kind: Int) =
    PlayerRatingAction(scope, ref, state, uncheckedCast(onAcc), kind.toByte())

/** The library list's per-shelf item (itemsIndexed body). */
internal fun `ListScreensKt$LibraryScreen$lambda$5$0$$inlined$itemsIndexed$default$3`(shelves: ArrayList<*>, actions: MainActivityRootActions, first: FocusRequester) =
    LibraryShelfRowContent(uncheckedCast(shelves), actions, first)

/** Progress of a running update download, for the dialog's progress bar (kind 20). */
class `ImageLoader$Builder$$ExternalSyntheticLambda1`(private val state: Any?, private val kind: Byte) : () -> Float {
    override fun invoke(): Float = (state as UpdateState.Downloading).percent / 100f
}

/** TvIconButton in the argument names of the player controls' play/pause item. */
@Composable
fun TvIconButton(imageVector: ImageVector, contentDescription: String, accent: Any?, accentText: Boolean, requester: FocusRequester?, onClick: () -> Unit) =
    de.galvanix.tv.ui.components.TvIconButton(imageVector, contentDescription, focusRequester = requester, onClick = onClick)

/** The numbered UI actions of AppDataLambda1 (19 sign in, 20 reload home, 21-23 library lists, 25 no profile). */
fun AppDataAction(id: Int) = AppDataLambda1(id.toByte())

/**
 * Toggle rows 0 to 9 of the settings list, as a lazy item body that calls the row's class (the
 * class's composable invoke has no erased bridge, so the list cannot call it directly).
 */
fun SettingsRowContent(settings: Settings, kind: Int): @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit =
    { SettingsScreenToggleLambda(settings, kind.toByte()).invoke(this) }

/** Settings rows of MainActivityLambda5: 1 clears the local history, 2 shows the signed-in account. */
fun MainActivityStateContent(state: MutableState<*>, kind: Int) = MainActivityLambda5(uncheckedCast(state), kind.toByte())

/** Choice as the picker lambdas build it: subtitle is the choice's detail line, onClick its action. */
fun Choice(label: String, selected: Boolean, subtitle: String, onClick: () -> Unit) =
    Choice(label, selected, null, subtitle, action = onClick)

/** Color(color) as the recovered saver code re-wraps a field that is already a Color. */
fun Color(value: androidx.compose.ui.graphics.Color) = value
