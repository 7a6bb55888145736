/*
 * On dispose, resets the shared player's repeat mode from the shorts loop to off before stopping
 * it, so later playback doesn't loop.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import de.galvanix.tv.player.PlayerManager

private class ShortsScreenDisposeEffect : DisposableEffectResult {
    override fun dispose() {
        PlayerManager.exo.repeatMode = Player.REPEAT_MODE_OFF
        PlayerManager.stop()
    }
}

/** The shorts screen's dispose step for callers outside this file. */
internal fun shortsScreenDisposeEffect(): DisposableEffectResult = ShortsScreenDisposeEffect()
