/*
 * Sets speed f both in the observable speed state and on the ExoPlayer, so the display and the
 * playback agree.
 */
package de.galvanix.tv.ui.screens

import androidx.media3.common.PlaybackParameters

import de.galvanix.tv.player.PlayerManager

class PlaybackSpeedAction(private val f: Float) : () -> Unit {
    override fun invoke() {
        PlayerManager._speed.value = f
        PlayerManager.exo.playbackParameters = PlaybackParameters(f)
    }
}
