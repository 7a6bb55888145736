/*
 * Builds either the subtitle menu or the quality menu from the current NowPlaying and passes it,
 * paired with a German title, to the callback. The constructor's argument order picks the menu:
 * playing first gives subtitles, function first gives qualities. Each Choice carries its selected
 * flag and a lambda that calls into PlayerManager.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.ui.components.Choice

class PlayerChoicesAction private constructor(private val playing: NowPlaying, private val function: (Pair<String, List<Choice>>) -> Unit, private val classId: Byte) : () -> Unit {
    constructor(playing: NowPlaying, function: (Pair<String, List<Choice>>) -> Unit) : this(playing, function, 0)

    constructor(function: (Pair<String, List<Choice>>) -> Unit, playing: NowPlaying) : this(playing, function, 1)

    override fun invoke() {
        when (classId) {
            0.toByte() -> {
                val streams = playing.streams
                val current = playing.subtitle
        val subs = streams?.subtitles.orEmpty()
        val list = buildList {
            add(Choice("Aus", current == null) { PlayerManager.setSubtitle(null, false) })
            // Sorting on a Boolean puts manual tracks before automatic ones. A track is marked
            // selected only when it is the current subtitle and no translation is active.
            subs.sortedBy { it.auto }.forEach { s ->
                add(Choice(s.name + if (s.auto) " (automatisch)" else "",
                    current == s && !playing.translated) { PlayerManager.setSubtitle(s, false) })
            }
            // Fehlt eine deutsche Spur, wird eine automatisch übersetzte angeboten,
            // bevorzugt auf Basis einer nicht automatisch erzeugten Spur.
            val base = subs.firstOrNull { !it.auto } ?: subs.firstOrNull()
            // The translated entry appears only when at least one track exists and no language
            // code starts with "de"; for example, tracks "en" and "fr" add it.
            if (base != null && (subs.isEmpty() || subs.none { it.lang.startsWith("de") })) {
                add(Choice("Deutsch (automatisch übersetzt)", playing.translated) {
                    PlayerManager.setSubtitle(base, true)
                })
            }
        }
                function("Untertitel" to list)
            }

            else -> {
                // The list is ascending, and no entry is marked when selection is null or its
                // height is not offered.
                val options = playing.heights.sorted()
                function("Qualität" to options.map { h ->
                    Choice("${h}p",
                        playing.selection?.height == h) {
                        // The height is stored before the early returns, so it still applies to
                        // later starts when no restart happens here.
                        PlayerManager.manualHeight = h
                        val np = PlayerManager._now.value ?: return@Choice
                        val s = np.streams ?: return@Choice
                        // Livestreams werden nicht neu gestartet
                        if (s.isLive) return@Choice
                        // Restarting at currentPosition keeps the playback position, and any
                        // exception becomes a user message instead of propagating.
                        runCatching { PlayerManager.startStreams(np.video, s, PlayerManager.exo.currentPosition) }
                            .onFailure { PlayerManager._events.tryEmit("Qualität konnte nicht gewechselt werden") }
                    }
                })
            }
        }
    }
}
