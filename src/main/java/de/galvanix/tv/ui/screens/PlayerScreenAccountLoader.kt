/*
 * Loads vote counts and account state for a video into Compose state. Votes are fetched for
 * everyone, and the account part only when a profile is signed in. Each failing call falls back to
 * a default instead of throwing.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.MutableState
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.Dislikes
import de.galvanix.tv.account.LikeStatus
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.account.VideoAccountState
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.VideoRef

internal suspend fun playerScreenAccountLoader(acc : MutableState<AccState?>, votes : MutableState<Votes?>, video : VideoRef): Unit {
    // Both states are reset first, so values from an earlier load are not shown meanwhile.
    acc.value = AccState();
    votes.value = null;
    val fetchedVotes = runCatching<Votes?> { Dislikes.votes(video.id) };
    votes.value = fetchedVotes.getOrNull();
    if (!Profiles.signedIn) return;
    val state = runCatching<VideoAccountState> { AccountRepo.videoState(video.id, video.uploaderUrl) }.getOrNull();
    val inWatchLater = runCatching<Boolean> { AccountRepo.inWatchLater(video.id) }.getOrDefault(false);
    val like = state?.like;
    // A failed videoState gives like NONE and subscribed null, and a failed watch-later check
    // gives false.
    acc.value = AccState(if (like == null) LikeStatus.NONE else like, state?.subscribed, inWatchLater)
}
