/*
 * Reloads the remote config, then toasts a confirmation; the toast only appears if refresh returns
 * without throwing.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.config.RemoteConfig
import de.galvanix.tv.ui.Toasts

// Einstellungsdatei: Remote-Config neu laden und eine Bestätigung anzeigen.
suspend fun loadSettingsFile() {
    RemoteConfig.refresh()
    Toasts.flow.tryEmit("Einstellungsdatei geladen")
}
