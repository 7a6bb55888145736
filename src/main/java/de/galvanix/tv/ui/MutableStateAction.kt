/*
 * Runs one small action on a single untyped MutableState, chosen by classId. Some ids clear the
 * state or set it to an Overlay value or true. Others read it as lazy-layout content or as layout
 * coordinates, open a delete-history confirmation, or sign the current profile out. Each case
 * casts state.value to the type it expects, so a value of another type throws ClassCastException.
 * Writes to state.value are seen by whatever reads that state during composition.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package de.galvanix.tv.ui

import androidx.compose.foundation.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.Profile
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.ui.components.Choice
import de.galvanix.tv.ui.screens.Overlay
import de.galvanix.tv.ui.theme.SettingsRowAction

/** State callbacks, the one to run being chosen by [classId]. */
class MutableStateAction(
    private val state: MutableState<Any?>,
    private val classId: Byte
) : () -> Any? {
    override fun invoke(): Any? {
        // Ids 0, 7, 10, 12 and 13 all clear the state, and ids 9 and 11 both set Overlay.NONE. Id
        // 16 and every id without a case store true.
        when (classId.toInt()) {
            0 -> {
                state.value = null
                return Unit
            }
            // Here the state holds a builder lambda rather than content. Each call wraps the
            // lambda current at that moment in fresh interval content; case 2 does the same for
            // grids.
            1 -> return LazyListIntervalContent(state.value as LazyListScope.() -> Unit)
            2 -> return LazyGridIntervalContent(state.value as LazyGridScope.() -> Unit)
            // The state holds a factory. It runs on every invoke, and its result is cast to
            // LazyLayoutItemProvider.
            3 -> return (state.value as () -> Any?).invoke() as LazyLayoutItemProvider
            // Cases 4 to 6 read the same coordinates. A null value throws IllegalStateException
            // with this message instead of returning null.
            4 -> return state.value as LayoutCoordinates?
                ?: throwIllegalStateExceptionForNullCheck("Required value was null.")
            5 -> return state.value as LayoutCoordinates?
                ?: throwIllegalStateExceptionForNullCheck("Required value was null.")
            6 -> return state.value as LayoutCoordinates?
                ?: throwIllegalStateExceptionForNullCheck("Required value was null.")
            7 -> {
                state.value = null
                return Unit
            }
            8 -> {
                state.value = Overlay.DETAILS
                return Unit
            }
            9 -> {
                state.value = Overlay.NONE
                return Unit
            }
            10 -> {
                state.value = null
                return Unit
            }
            11 -> {
                state.value = Overlay.NONE
                return Unit
            }
            12 -> {
                state.value = null
                return Unit
            }
            13 -> {
                state.value = null
                return Unit
            }
            14 -> {
                // Ask for confirmation before the local history is cleared
                val list = listOf(
                    Choice("Ja, löschen", onClick = SettingsRowAction(19)),
                    Choice("Abbrechen", onClick = SettingsRowAction(20))
                )
                // The title and both choices are stored together as one Pair, so a reader of the
                // state gets them at once. The choices' actions are SettingsRowAction with ids 19 and
                // 20.
                state.value = Pair("Lokalen Verlauf löschen?", list)
                return Unit
            }
            15 -> {
                // A null profile only skips the removal. Models are still reset, the account
                // refresh still starts, and the toast message is still emitted.
                val value = state.value as Profile?
                if (value != null) {
                    Profiles.remove(value.id)
                }
                resetAllModels()
                AccountRepo.refreshInBackground()
                // The Boolean returned by tryEmit is ignored, so a message the flow does not take
                // is dropped without notice.
                Toasts.flow.tryEmit("Abgemeldet")
                return Unit
            }
            16 -> {
                state.value = true
                return Unit
            }
        }
        state.value = true
        return Unit
    }
}
