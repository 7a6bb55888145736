/*
 * Loads captions from url into the shared cue state; a failure only emits a hint event and leaves
 * earlier cues unchanged.
 */
package de.galvanix.tv.player

internal suspend fun loadSubtitles(url: String) {
    runCatching { Captions.load(url) }
        .onSuccess { PlayerManager._cues.value = it }
        .onFailure {
            // Fehler beim Laden nur als Hinweis melden.
            PlayerManager._events.tryEmit("Untertitel konnten nicht geladen werden")
        }
}
