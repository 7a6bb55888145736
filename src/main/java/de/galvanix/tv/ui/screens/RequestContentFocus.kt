/*
 * Consumes a shared Nav request for content focus once a screen reports that it is ready.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.ui.Nav
import kotlinx.coroutines.delay

/**
 * fokussiert das erste Ziel des Screens, wenn er bereit ist und Nav
 * Inhaltsfokus wünscht. Nach 120 ms Wartezeit wird das Flag nur dann
 * verbraucht, wenn requestFocus() ohne Fehler durchläuft
 */
internal suspend fun requestContentFocus(ready: Boolean, requester: FocusRequester) {
    if (!ready) return
    if (!Nav.wantContentFocus) return
    delay(120)
    // If requestFocus throws, the flag stays set, so a later call retries.
    if (runCatching { requester.requestFocus() }.isSuccess) Nav.wantContentFocus = false
}
