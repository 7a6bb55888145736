/*
 * Applies one integer setting chosen by classId: 0 sets a manual height and restarts a non-live
 * stream at its position, 1 jumps to index i, 2 sets a sleep timer, and any other value stores i
 * as playback speed.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.data.Store
import de.galvanix.tv.player.PlayerManager

import kotlinx.coroutines.flow.update

class PlayerQualityAction(private val i: Int, private val classId: Byte) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0.toByte() -> {
        PlayerManager.manualHeight = i
        val np = PlayerManager._now.value ?: return
        val s = np.streams ?: return
        // Livestreams werden nicht neu gestartet
        if (s.isLive) return
        runCatching { PlayerManager.startStreams(np.video, s, PlayerManager.exo.currentPosition) }
            .onFailure { PlayerManager._events.tryEmit("Qualität konnte nicht gewechselt werden") }
            }

            1.toByte() -> PlayerManager.playAt(i)
            // i counts minutes, so i = 30 sets the deadline 1,800,000 ms from now; zero or a
            // negative value clears the timer.
            2.toByte() -> PlayerManager._sleepAt.value =
        if (i <= 0) null else System.currentTimeMillis() + i * 60_000L
            else -> Store._data.update { data -> data.copy(settings = data.settings.copy(playbackSpeed = i)) }
        }
    }
}
