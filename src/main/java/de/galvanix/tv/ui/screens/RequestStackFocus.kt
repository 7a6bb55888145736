/*
 * Gives focus to the first element once for each content-focus request that Nav flags.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.ui.Nav
import kotlinx.coroutines.delay

// Fokus auf das erste Element setzen, wenn Nav den Inhaltsfokus anfordert.
suspend fun requestStackFocus(first: FocusRequester) {
    if (!Nav.wantContentFocus) return
    delay(120)
    runCatching { first.requestFocus() }
    // The flag is cleared even when requestFocus threw, so later calls return early until it is
    // set again.
    Nav.wantContentFocus = false
}
