/*
 * Keeps the home screen's rows in one long-lived state flow, along with the list's scroll state,
 * so re-entering the screen shows the same content instantly. load builds the first page on the UI
 * scope: a resume row from local history and watch positions, then server rows for a signed-in
 * profile or a history row otherwise. loadMore appends further server rows by token, and
 * loadMoreInShelf extends a single row. Every change replaces the whole ShelvesState through the
 * one MutableStateFlow.
 */
package de.galvanix.tv.ui

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.data.Store
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Startseite. Lädt einmal und gibt den Zustand bei jedem weiteren Betreten
 * der Rubrik sofort her, inklusive Scrollposition (`listState` sitzt im
 * Besitz dieses Objekts).
 */
object HomeModel {
    internal val _state = MutableStateFlow(ShelvesState())
    val state = _state.asStateFlow()
    var job: Job? = null

    /** Scrollzustand der Startseiten-Liste. */
    val listState = LazyListState()

    val shelfLoading = HashSet<Any>()

    fun load(refresh: Boolean) {
        // Without refresh the call does nothing once rows exist or a load is running, so a revisit
        // reuses the cached state. With refresh it always restarts.
        if (!refresh && (_state.value.shelves.isNotEmpty() || _state.value.loading)) return
        // Cancelling the previous job keeps a slower earlier load from overwriting the new state.
        job?.cancel()
        _state.value = ShelvesState(loading = true)
        job = uiScope.launch {
            // "Weiterschauen": angefangene, nicht beendete Videos aus dem Verlauf
            // mit gespeicherter Position ab 10 s.
            val data = Store.data.value
            val resume = data.history
                .mapNotNull { entry ->
                    val w = data.watch[entry.video.id]
                    // A video counts as started only if it has a watch record that is unfinished
                    // and at least 10 s in. For example, 9_500 ms is skipped. The first 20 matches
                    // in history order are kept.
                    if (w == null || w.finished || w.positionMs < 10_000) null
                    else Item.Video(entry.video)
                }
                .take(20)
                .let { if (it.isEmpty()) null else Shelf("Weiterschauen", items = it) }
            val rows = listOfNotNull(resume)
            if (Profiles.signedIn) {
                // Angemeldet: die Reihen des Servers folgen auf "Weiterschauen".
                try {
                    val page = AccountRepo.home()
                    _state.value = ShelvesState(
                        shelves = rows + page.shelves,
                        continuation = page.continuation,
                    )
                } catch (e: CancellationException) {
                    // A load cancelled by a newer one or a reset leaves their state alone.
                    throw e
                } catch (t: Throwable) {
                    Log.w("HomeModel", "Startseite", t)
                    // On failure, the local resume row stays visible next to the error.
                    _state.value = ShelvesState(shelves = rows, error = friendlyError(t))
                }
            } else {
                // Ohne Konto: die zuletzt angesehenen Videos aus dem Verlauf.
                val recent = Store.data.value.history.take(30).map { Item.Video(it.video) }
                _state.value = ShelvesState(
                    shelves = rows + if (recent.isEmpty()) emptyList()
                    else listOf(Shelf("Zuletzt angesehen", items = recent))
                )
            }
        }
    }

    /**
     * Weitere Reihen per Token nachladen. Schlägt das fehl, wird das Token
     * verworfen und nichts mehr nachgeladen.
     */
    fun loadMore(token: String) {
        uiScope.launch {
            try {
                val page = AccountRepo.moreShelves(token)
                // Only a list still waiting on this token takes the page, so a repeated call or a
                // refresh in between adds no duplicate or stale rows.
                _state.update {
                    if (it.continuation != token) it else it.copy(
                        shelves = it.shelves + page.shelves,
                        continuation = page.continuation,
                        loadingMore = false
                    )
                }
            } catch (t: Throwable) {
                // Dropping the token ends paging for the whole list.
                _state.update { if (it.continuation != token) it else it.copy(continuation = null, loadingMore = false) }
            }
        }
    }

    /**
     * Weitere Inhalte einer einzelnen Reihe per Token. Angehängt wird nur,
     * was die Reihe noch nicht hatte, und nur solange Index und Token der
     * Reihe noch passen. Fehler lassen die Reihe unverändert.
     */
    fun loadMoreInShelf(token: String, index: Int) {
        uiScope.launch {
            val page = try {
                AccountRepo.more(token)
            } catch (t: Throwable) {
                // The row may ask for the same token again.
                shelfLoading.remove(token)
                return@launch
            }
            // A row changes only if it is still at index with the same token, so a late page is
            // ignored. distinctBy keeps the first occurrence, so keys a,b plus page b,c give
            // a,b,c.
            _state.update { s ->
                s.copy(
                    shelves = s.shelves.mapIndexed { i, sh ->
                        if (i != index || sh.continuation != token) sh
                        else sh.copy(
                            items = (sh.items + page.items).distinctBy { it.key },
                            continuation = page.continuation
                        )
                    }
                )
            }
        }
    }
}
