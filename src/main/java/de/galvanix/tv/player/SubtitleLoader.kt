/*
 * Loads captions from url into the shared cue state while their track is still chosen; a failure
 * only emits a hint event and leaves earlier cues unchanged.
 */
package de.galvanix.tv.player

internal suspend fun loadSubtitles(url: String) {
    runCatching { Captions.load(url) }
        // Cues come in late: they are taken only while their track (whose url this one extends) is chosen.
        .onSuccess { if (url.startsWith(PlayerManager.now.value?.subtitle?.url ?: return@onSuccess)) PlayerManager._cues.value = it }
        .onFailure {
            // Fehler beim Laden nur als Hinweis melden.
            PlayerManager._events.tryEmit("Untertitel konnten nicht geladen werden")
        }
}
