/*
 * Builds the subscribe toggle for the player screen. The icon, label and active highlight all
 * follow state.subscribed. A click launches PlayerActions.runSubscribe in the given coroutine
 * scope.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Subscriptions
import androidx.compose.runtime.Composable
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.ui.components.TvIconButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import de.galvanix.tv.ui.jvm.uncheckedCast

/**
 * A null state.subscribed counts as an unknown status, so the click does nothing until it is set.
 */
fun PlayerSubscribeLambda(
    state: AccState,
    scope: CoroutineScope,
    ref: VideoRef,
    playing: NowPlaying,
    onAuthRequired: ((VideoRef) -> Unit)?,
): @Composable LazyItemScope.() -> Unit = {
    TvIconButton(
        if (state.subscribed == true) Icons.Filled.NotificationsActive else Icons.Filled.Subscriptions,
        if (state.subscribed == true) "Abonniert" else "Abonnieren",
        selected = state.subscribed == true,
        onClick = {
            if (state.subscribed == null) return@TvIconButton
            scope.launch {
                // Receives the current subscription status together with ref and playing.
                val nv = PlayerActions.runSubscribe(ref, playing, state.subscribed)
                // A null result means authentication is required: onAuthRequired is called with
                // ref, or nothing happens if the callback is null, and state stays as it was.
                if (nv == null) onAuthRequired?.invoke(ref)
                else uncheckedCast<((AccState) -> Unit)?>(onAuthRequired)?.invoke(state.copy(subscribed = nv))
            }
        },
    )
}
