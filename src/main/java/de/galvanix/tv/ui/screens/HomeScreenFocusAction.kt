/*
 * Moves focus to the first home element after a 120 ms delay, but only while navigation asks for
 * content focus.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.account.Profile
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.ui.Nav
import de.galvanix.tv.ui.ShelvesState
import kotlinx.coroutines.delay

suspend fun homeScreenFocusAction(
    shelves: List<Shelf>,
    state: State<ShelvesState>,
    profile: State<Profile?>,
    first: FocusRequester
) {
    if (!Nav.wantContentFocus) return
    // When signed in with no shelves and no error, there is nothing to focus yet, so the flag
    // stays set for a later call.
    if (shelves.isEmpty() && state.value.error == null && profile.value != null) return

    delay(120)

    try {
        first.requestFocus()
    } catch (e: Throwable) {
        return
    }
    // Nav.wantContentFocus nur dann zuruecksetzen, wenn das Ziel-Element existiert.
    Nav.wantContentFocus = false
}
