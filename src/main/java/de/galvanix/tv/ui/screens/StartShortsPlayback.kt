/*
 * Starts looping playback of the first short, with the whole list as the queue, but only when
 * shorts exist and nothing is playing yet.
 */
package de.galvanix.tv.ui.screens

import androidx.annotation.OptIn
import androidx.compose.runtime.State
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.player.PlayerManager

@OptIn(UnstableApi::class)
private fun startShortsPlayback(items: State<List<VideoRef>>, now: State<NowPlaying?>) {
    // The empty check keeps first() from throwing, and the null check keeps an existing playback
    // from being replaced.
    if (items.value.isNotEmpty() && now.value == null) {
        // Shorts einzeln in Dauerschleife (REPEAT_MODE_ONE)
        PlayerManager.exo.repeatMode = Player.REPEAT_MODE_ONE
        PlayerManager.play(items.value.first(), null,
            items.value)
    }
}

/** The shorts screen's start step for callers outside this file. */
internal fun startShorts(items: State<List<VideoRef>>, now: State<NowPlaying?>) = startShortsPlayback(items, now)

/** play with the start position before the queue, as the shorts screen passes them. */
private fun PlayerManager.play(start: VideoRef, startMs: Long?, queue: List<VideoRef>) = play(start, queue, -1, startMs)
