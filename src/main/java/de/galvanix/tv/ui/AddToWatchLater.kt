/*
 * Adds a video to the account's Watch-Later playlist and always reports the outcome as a toast.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.data.VideoRef

/** “Später ansehen” ⇄ YouTube's Watch-Later playlist ("WL"); toasts the result. */
internal suspend fun addToWatchLater(ref: VideoRef) {
    // Any exception from the call turns into the failure toast; tryEmit never suspends, so this
    // returns as soon as the request finishes.
    runCatching { AccountRepo.addToPlaylist("WL", ref.id) }
        .onSuccess { Toasts.flow.tryEmit("Zu „Später ansehen“ hinzugefügt") }
        .onFailure { Toasts.flow.tryEmit("Konnte nicht hinzugefügt werden") }
}
