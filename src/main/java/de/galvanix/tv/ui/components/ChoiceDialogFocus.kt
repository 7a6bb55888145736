/*
 * Waits 80 ms, then requests focus on the first entry and ignores any exception the request
 * throws.
 */
package de.galvanix.tv.ui.components

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Fordert nach kurzer Verzögerung den Fokus für den ersten Eintrag an;
 * Fehler dabei werden verschluckt.
 */
internal suspend fun requestFirstFocus(first: FocusRequester) {
    delay(80)
    runCatching { first.requestFocus() }
}
