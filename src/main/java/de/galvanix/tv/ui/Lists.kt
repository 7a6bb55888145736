/*
 * Builds one PagedListModel per search query and reuses it when the same query is searched again,
 * while capping how many are kept.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.data.YouTubeRepo
import org.schabi.newpipe.extractor.Page

/** Cached, paged search lists. */
object Lists {
    /**
     * Keyed by "q:" plus the query. Insertion order decides eviction, and a cache hit does not
     * move its entry to the end.
     */
    val cache = LinkedHashMap<String, PagedListModel>()

    fun search(q: String): PagedListModel = cache.getOrPut("q:$q") {
        PagedListModel(
            load = {
                YouTubeRepo.search(q)
                    .let { Triple(it.items, it.nextPage, it.suggestion ?: "") }
            },
            loadMore = { cont ->
                YouTubeRepo.searchMore(q, cont as Page)
                    .let { it.items to it.nextPage }
            }
        )
    }.also {
        // Keep at most 12 cached lists, dropping the oldest first.
        while (cache.size > 12) cache.remove(cache.keys.first())
    }

}
