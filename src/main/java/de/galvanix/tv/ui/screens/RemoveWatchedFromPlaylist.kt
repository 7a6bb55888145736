/*
 * Removes finished videos from the WL playlist one at a time, then reports how many and reloads
 * the model.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.ui.PagedListModel
import de.galvanix.tv.ui.Toasts

/**
 * "Gesehenes entfernen": nimmt alle Videos ab 90 % oder als beendet
 * gemerkt aus der WL-Playlist und lädt die Liste neu
 */
internal suspend fun removeWatchedFromPlaylist(videos: List<VideoRef>, model: PagedListModel) {
    // E.g. a video at 89 % counts only if its stored position is marked finished.
    val watched = videos.filter { video ->
        video.watchedPercent >= 90 ||
                Store.positionFor(video.id)?.finished == true
    }
    for (video in watched) {
        // Fehler einzelner Einträge ignorieren
        runCatching { AccountRepo.removeFromPlaylist("WL", video.id) }
    }
    // The count includes videos whose removal failed.
    Toasts.flow.tryEmit("${watched.size} Videos entfernt")
    model.load(true)
}
