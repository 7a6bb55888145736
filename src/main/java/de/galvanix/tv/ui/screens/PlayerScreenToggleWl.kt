/*
 * Adds a video id to the "WL" playlist or removes it, emitting a matching toast on success, or on
 * failure passing acc to onAcc before an error toast.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.ui.Toasts

private suspend fun toggleWl(add: Boolean, id: String, onAcc: (AccState) -> Unit, acc: AccState) {
    runCatching {
        // The add flag picks which AccountRepo call runs, and both use the same playlist id.
        if (add) AccountRepo.addToPlaylist("WL", id) else AccountRepo.removeFromPlaylist("WL", id)
    }.onSuccess {
        Toasts.flow.tryEmit(
            if (add) "Zu \u201eSp\u00e4ter ansehen\u201c hinzugef\u00fcgt"
            else "Aus \u201eSp\u00e4ter ansehen\u201c entfernt",
        )
    }.onFailure {
        onAcc(acc)
        Toasts.flow.tryEmit("Hat nicht geklappt")
    }
}

/** The watch-later change for callers outside this file. */
internal suspend fun toggleWatchlist(add: Boolean, id: String, onAcc: (AccState) -> Unit, acc: AccState) = toggleWl(add, id, onAcc, acc)
