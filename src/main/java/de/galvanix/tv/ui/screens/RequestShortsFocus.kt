/*
 * Waits 120 ms, then asks the root requester for focus and swallows any throwable, so a failed
 * request never escapes.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun requestShortsFocus(root: FocusRequester) {
    delay(120)
    @Suppress("TooGenericExceptionCaught")
    try {
        root.requestFocus()
    } catch (t: Throwable) {
        // Fehlgeschlagene Fokusanforderung wird ignoriert
    }
}

/** The shorts screen's focus step for callers outside this file. */
internal suspend fun focusShorts(root: FocusRequester) = requestShortsFocus(root)
