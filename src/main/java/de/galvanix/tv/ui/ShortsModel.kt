/*
 * Gathers short videos into one shuffled list, published through a StateFlow with a loading flag
 * set around each load. The load reads whatever Home shelves and subscription feed items are
 * already in memory, so it only finds shorts there once those models have loaded. It runs a search
 * only when fewer than ten shorts were found.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.data.Item
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.data.YouTubeRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Feed für den Shorts-Bereich: kurze Videos aus Home + Abos + Shorts-Suche,
 * gemischt. Shorts sind Videos mit `isShort = true`.
 */
object ShortsModel {
    internal val _items = MutableStateFlow<List<VideoRef>>(emptyList())
    val items: StateFlow<List<VideoRef>> = _items.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    suspend fun load() {
        _loading.value = true
        val pool = mutableListOf<VideoRef>()

        // Kurze Videos aus Home und Abo-Feed (berührt keine Netzwerk-Kosten).
        HomeModel.state.value.shelves.forEach { shelf ->
            shelf.items.filterIsInstance<Item.Video>()
                .filter { it.video.isShort }
                .forEach { pool += it.video }
        }
        SubsModel.feed.state.value.items.filterIsInstance<Item.Video>()
            .filter { it.video.isShort }.forEach { pool += it.video }

        // Zu wenig? Shorts-Suche nachschieben.
        if (pool.size < 10) {
            // A failed search is swallowed here, so the shorts already pooled are still published
            // and loading is reset.
            runCatching {
                val page = YouTubeRepo.search("#shorts", null)
                pool += page.items.filterIsInstance<Item.Video>().map { it.video }.filter { it.isShort }
            }
        }

        // Keeps the first entry for each duplicate id, then randomizes the order on every load.
        _items.value = pool.distinctBy { it.id }.shuffled()
        _loading.value = false
    }
}
