/*
 * Passes the global reload flag to the load, then clears it so only one call sees it set.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.PagedListModel
import de.galvanix.tv.ui.subsNeedsReload

/**
 * lädt die Abos; ist subsNeedsReload gesetzt, wird neu geladen und das
 * Flag danach zurückgesetzt
 */
internal fun reloadSubscriptions(model: PagedListModel) {
    model.load(subsNeedsReload)
    subsNeedsReload = false
}
