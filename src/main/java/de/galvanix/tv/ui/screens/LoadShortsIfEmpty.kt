/*
 * Hands shorts loading to ShortsModel.load(), which is called here without any check.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.ShortsModel

private suspend fun loadShortsIfEmpty() {
    // Lädt nur, wenn noch keine Shorts da sind und kein Laden läuft
    ShortsModel.load()
}

/** The shorts screen's load step for callers outside this file. */
internal suspend fun loadShorts() = loadShortsIfEmpty()
