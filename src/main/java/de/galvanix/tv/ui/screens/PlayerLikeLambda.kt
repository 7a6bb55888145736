/*
 * Builds the like button for the player screen. The filled icon and active highlight follow
 * state.like == LIKE. A click runs PlayerActions.runLike in the given scope.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.runtime.Composable
import de.galvanix.tv.account.LikeStatus
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.ui.components.TvIconButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.jvm.Formats

/**
 * The label shows votes.likes formatted by Formats.count when it is zero or more. Otherwise, for
 * example when votes is null or likes is -1, it falls back to "Mag ich". Clicks are ignored while
 * state.like is null.
 */
fun PlayerLikeLambda(
    state: AccState,
    votes: Votes?,
    scope: CoroutineScope,
    ref: VideoRef,
    onAuthRequired: ((VideoRef) -> Unit)?,
): @Composable LazyItemScope.() -> Unit = {
    TvIconButton(
        if (state.like == LikeStatus.LIKE) Icons.Filled.ThumbUp else Icons.Outlined.ThumbUp,
        (votes?.likes?.takeIf { it >= 0 }?.let { Formats.count(it) }
            ?: "Mag ich"),
        selected = state.like == LikeStatus.LIKE,
        onClick = {
            if (state.like == null) return@TvIconButton
            scope.launch {
                // Passes LIKE as the requested status and the current state.like.
                val nv = PlayerActions.runLike(
                    ref, LikeStatus.LIKE, state.like)
                // A null result triggers onAuthRequired with ref and leaves state.like unchanged.
                if (nv == null) onAuthRequired?.invoke(ref) else uncheckedCast<((AccState) -> Unit)?>(onAuthRequired)?.invoke(state.copy(like = nv))
            }
        },
    )
}
