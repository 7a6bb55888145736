/*
 * Reads LibraryModel's shared state flow directly to decide whether to start a load.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.LibraryModel

/**
 * lädt die Bibliothek, wenn noch keine Regale da sind und gerade kein
 * Lauf aktiv ist
 */
internal fun loadLibraryIfEmpty() {
    val mutableStateFlow = LibraryModel._state
    if (mutableStateFlow.value.shelves.isEmpty()) {
        // This stops a second load from starting while one is already running.
        if (!mutableStateFlow.value.loading) {
            LibraryModel.load()
        }
    }
}
