/*
 * Decides how playback continues after a stream error, using state shared in PlayerManager. A
 * first newpipe failure drops the cached info and retries the same source, while other failures
 * move on to the next source. Once all sources are used up, a German error message is set and
 * loading stops; otherwise loading restarts at pos.
 */
package de.galvanix.tv.player

import androidx.media3.common.PlaybackException
import de.galvanix.tv.data.YouTubeRepo
import kotlinx.coroutines.flow.update

internal suspend fun handleStreamError(src: String, np: NowPlaying, sources: List<String>, pos: Long, error: PlaybackException) {
    // Erster newpipe-Fehler: Cache-Eintrag verwerfen und dieselbe Quelle frisch laden.
    if (src == "newpipe" && !PlayerManager.freshRetryDone) {
        // Setting the flag first means a second newpipe failure takes the else branch and skips
        // ahead.
        PlayerManager.freshRetryDone = true
        YouTubeRepo.infoCache.remove(np.video.id)
        // sourceIndex bleibt — gleiche Quelle, frischer Request
    } else {
        PlayerManager.sourceIndex++
        PlayerManager.freshRetryDone = false
    }

    // With two sources, index 2 means none is left.
    if (PlayerManager.sourceIndex >= sources.size) {
        PlayerManager._now.update {
            it?.copy(
                loading = false, error = when (error.errorCode) {
                    PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
                    PlaybackException.ERROR_CODE_DECODING_FAILED ->
                        "Dieses Gerät kann das Videoformat nicht abspielen. Tipp: Einstellungen → Videoformat → Kompatibel."

                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ->
                        "Verbindung unterbrochen."

                    else -> "Wiedergabe fehlgeschlagen (${error.errorCodeName})."
                }
            )
        }
        return
    }
    // wieder laden...
    PlayerManager._now.update { it?.copy(loading = true) }
    PlayerManager.loadFromSources(np.video, pos, PlayerManager.freshRetryDone)
}
