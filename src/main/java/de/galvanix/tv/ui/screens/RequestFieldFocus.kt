/*
 * Focuses the input field after a 150 ms delay, and runCatching silently ignores any exception
 * from requestFocus.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Fokus nach kurzer Verzögerung in das Eingabefeld setzen.
suspend fun requestFieldFocus(field: FocusRequester) {
    delay(150)
    runCatching { field.requestFocus() }
}
