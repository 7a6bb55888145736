/*
 * Builds the library screen's shelves and publishes them through a StateFlow that the UI collects,
 * while one shared LazyListState keeps the scroll position between visits. Each load call cancels
 * the previous job before launching a new one on the main dispatcher, so only the latest result is
 * written. Signed-out users see only locally stored history, and signed-in users trigger four
 * concurrent account requests.
 */
package de.galvanix.tv.ui

import androidx.compose.foundation.lazy.LazyListState
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.data.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Bibliothek linear in einer Spalte: Verlauf → Später ansehen → Gelikt → Playlists. */
object LibraryModel {
    internal val _state = MutableStateFlow(ShelvesState())
    val state: StateFlow<ShelvesState> = _state.asStateFlow()
    val listState = LazyListState()
    internal var job: kotlinx.coroutines.Job? = null

    fun load() {
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            if (!Profiles.signedIn) {
                // Each stored history entry is wrapped as a video item, and an empty local history
                // yields no shelves and no error message.
                val local = Store.data.value.history.map { Item.Video(it.video) }
                _state.value = ShelvesState(
                    if (local.isEmpty()) emptyList()
                    else listOf(Shelf("Verlauf (nur auf diesem Gerät)", items = local))
                )
                return@launch
            }
            // Alles parallel laden, fehlgeschlagene Fächer bleiben leer
            val hR = async { runCatching { AccountRepo.history().items }.getOrDefault(emptyList()) }
            val wR = async { runCatching { AccountRepo.playlistVideos("WL").items }.getOrDefault(emptyList()) }
            val lR = async { runCatching { AccountRepo.playlistVideos("LL").items }.getOrDefault(emptyList()) }
            val pR = async { runCatching { AccountRepo.playlists() }.getOrDefault(emptyList()) }

            // listOfNotNull drops empty results, so the shelf order stays fixed while missing
            // shelves simply vanish; the three video shelves are capped at 30 items, playlists are
            // not.
            val shelves = listOfNotNull(
                hR.await().let { l -> if (l.isEmpty()) null else Shelf("Verlauf", items = l.take(30)) },
                wR.await().let { l -> if (l.isEmpty()) null else Shelf("Später ansehen", items = l.take(30)) },
                lR.await().let { l -> if (l.isEmpty()) null else Shelf("Videos, die ich mag", items = l.take(30)) },
                pR.await().let { l -> if (l.isEmpty()) null else Shelf("Playlists", items = l.map { Item.Playlist(it) }) }
            )
            // The message appears only when all four requests came back empty or failed: 0 shelves
            // gives the text, 1 or more gives null.
            _state.value = ShelvesState(
                shelves,
                error = if (shelves.isEmpty()) "Noch nichts in deiner Bibliothek." else null
            )
        }
    }
}
