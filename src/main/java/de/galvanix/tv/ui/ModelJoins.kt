/*
 * Names and argument forms under which the models call the repositories and build their paged
 * lists: a search first page when no page is given, the continuation token of the subscription
 * feed, watch later by id, the paged list under the search cache's parameter names, a list
 * state with an optional title, and playback started with the index first.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.PageResult
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.data.YouTubeRepo
import de.galvanix.tv.player.PlayerManager
import org.schabi.newpipe.extractor.Page

internal suspend fun YouTubeRepo.search(query: String, page: Page?): PageResult =
    if (page == null) search(query) else searchMore(query, page)

internal suspend fun AccountRepo.more(continuation: Any?) = more(continuation as String)

internal suspend fun YouTubeRepo.addToWatchLater(id: String) = addToWatchLater(VideoRef(id, ""))

/** PagedListModel under the parameter names the search cache passes. */
fun PagedListModel(
    load: suspend () -> Triple<List<Item>, Any?, String?>,
    loadMore: suspend (Any) -> Pair<List<Item>, Any?>,
): PagedListModel = PagedListModel(first = load, next = { loadMore(it!!) })

/** A list state from a first page whose title may be missing. */
fun ListState(items: List<Item>, title: String?, hasMore: Boolean): ListState =
    ListState(items = items, title = title.orEmpty(), hasMore = hasMore, loading = false)

/** Starts playback with the start index first, as Nav passes it. */
internal fun PlayerManager.play(index: Int, ref: VideoRef, resumeMs: Long?, queue: List<VideoRef>) =
    play(ref, queue, index, resumeMs)
