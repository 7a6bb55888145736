/*
 * Holds a cursor-paged item list as a state flow: load fetches the first page and stores its
 * cursor, then loadMore passes that cursor to next and appends the results. A null cursor means
 * there are no further pages, so hasMore mirrors it and loadMore does nothing.
 */
package de.galvanix.tv.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import de.galvanix.tv.data.Item
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Lädt eine paginierte Liste mit "weitere laden"-Unterstützung.
 */
class PagedListModel(
    private val first: suspend () -> Triple<List<Item>, Any?, String?>, // items, cursor, titel
    private val next: suspend (Any?) -> Pair<List<Item>, Any?>
) {
    private val _state = MutableStateFlow(ListState())
    val state: StateFlow<ListState> = _state.asStateFlow()
    val gridState = LazyGridState()
    /**
     * Paging token from the last successful fetch; it is set to null when a follow-up fetch fails,
     * which stops paging.
     */
    private var cursor: Any? = null
    private var job: Job? = null
    private var moreJob: Job? = null

    fun load(force: Boolean = false) {
        // Without force, a list that already has items or is loading is kept.
        if (!force && (_state.value.items.isNotEmpty() || _state.value.loading)) return
        // A forced reload cancels the first-page and follow-up fetches that are still running.
        job?.cancel()
        moreJob?.cancel()
        _state.update { it.copy(loading = true, error = null) }
        job = uiScope.launch {
            runCatching { first() }
                .onSuccess { (items, cur, title) ->
                    cursor = cur
                    _state.value = ListState(items = items, title = title, hasMore = cur != null)
                }
                .onFailure { e -> if (e !is CancellationException) _state.value = ListState(error = friendlyError(e)) }
        }
    }

    fun loadMore() {
        val cur = cursor ?: return
        if (_state.value.loadingMore) return
        _state.update { it.copy(loadingMore = true) }
        moreJob = uiScope.launch {
            runCatching { next(cur) }
                .onSuccess { (more, newCursor) ->
                    cursor = newCursor
                    // Appended items are deduplicated by key, keeping the first copy; for example,
                    // [a,b] plus [b,c] gives [a,b,c].
                    _state.update { it.copy(
                        items = (it.items + more).distinctBy { i -> i.key },
                        loadingMore = false, hasMore = newCursor != null) }
                }
                .onFailure { e -> if (e !is CancellationException) { cursor = null; _state.update { it.copy(loadingMore = false, hasMore = false) } } }
        }
    }
}
