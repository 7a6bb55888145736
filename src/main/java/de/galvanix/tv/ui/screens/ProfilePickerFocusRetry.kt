/*
 * After a 150 ms delay, asks the first profile requester for focus and swallows any error thrown.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun requestProfilePickerFocus(first: FocusRequester): Unit {
    delay(150L)
    try {
        first.requestFocus()
    } catch (_: Throwable) {
    }
}
