/*
 * Starts a playlist load with false, whereas the removal path reloads with true.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.PagedListModel

/**
 * lädt die erste Playlist-Seite
 */
internal fun loadPlaylistInitial(model: PagedListModel) {
    model.load(false)
}
