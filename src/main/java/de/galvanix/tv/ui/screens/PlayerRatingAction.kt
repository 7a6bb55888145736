/*
 * Runs one account action for a video, chosen by classId: 0 dislikes, 1 likes, and any other value
 * toggles watchlist membership.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.account.LikeStatus
import de.galvanix.tv.data.VideoRef

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlayerRatingAction(private val scope: CoroutineScope, private val ref: VideoRef, private val state: AccState, private val function: (AccState) -> Unit, private val classId: Byte) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0.toByte() -> rate(scope, ref.id, state, LikeStatus.DISLIKE, function)
            1.toByte() -> rate(scope, ref.id, state, LikeStatus.LIKE, function)
            else -> {
                val id = ref.id
                val on = !state.inWl
        // The flipped state reaches the callback before the coroutine starts, so the UI changes at
        // once; toggleWatchlist also gets the original state.
        function(state.copy(inWl = on))
        scope.launch { toggleWatchlist(on, id, function, state) }
            }
        }
    }
}
