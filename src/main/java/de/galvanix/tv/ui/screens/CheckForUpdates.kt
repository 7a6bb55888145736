/*
 * Runs a manual update check and reports the start and the outcome as toasts on Toasts.flow.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.config.Updater
import de.galvanix.tv.data.Store
import de.galvanix.tv.ui.Toasts
import kotlinx.coroutines.flow.update

// Manuelle Update-Prüfung aus den Einstellungen.
suspend fun checkForUpdates() {
    Toasts.flow.tryEmit("Suche nach Updates …")
    // runCatching sends any exception from the check to the failure branch, whose toast shows the
    // message or nothing after the colon.
    val result = runCatching { Updater.check() }
    result.onSuccess { info ->
        if (info == null) {
            Toasts.flow.tryEmit("GalvaNix TV ist aktuell.")
        } else {
            Store._data.update { it.copy(pendingUpdate = info) }
        }
    }.onFailure { Toasts.flow.tryEmit("Update-Prüfung fehlgeschlagen: ${it.message ?: ""}") }
}
