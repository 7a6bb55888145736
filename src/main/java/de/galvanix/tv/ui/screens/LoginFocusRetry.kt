/*
 * Waits 150 ms, then requests focus on the given requester and ignores any exception thrown.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun requestLoginFocus(retry: FocusRequester): Unit {
    delay(150L)
    try {
        retry.requestFocus()
    } catch (_: Throwable) {
    }
}
