/*
 * Subscribes to or unsubscribes from the video's uploader through AccountRepo, then emits a
 * success toast, or on any thrown error hands acc to onAcc and emits an error toast.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.data.ChannelRef
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.ui.Toasts

private suspend fun toggleSub(
    video: VideoRef,
    sub: Boolean,
    avatar: String,
    onAcc: (AccState) -> Unit,
    acc: AccState,
) {
    runCatching {
        AccountRepo.setSubscribed(
            video.uploaderUrl, sub,
            ChannelRef(video.uploaderUrl, video.uploader, avatar, -1),
        )
    }.onSuccess {
        Toasts.flow.tryEmit(if (sub) "Abonniert" else "Abo beendet")
    }.onFailure {
        // onAcc runs only on this failure path, so a successful change leaves the caller's state
        // untouched.
        onAcc(acc)
        Toasts.flow.tryEmit("Hat nicht geklappt")
    }
}

/** The subscription change for callers outside this file. */
internal suspend fun toggleSubscription(video: VideoRef, sub: Boolean, avatar: String, onAcc: (AccState) -> Unit, acc: AccState) =
    toggleSub(video, sub, avatar, onAcc, acc)
