/*
 * Turns YouTube pages into the app's own VideoRef, ChannelRef, PlaylistRef and Item values through
 * NewPipeExtractor, running every network call on the IO dispatcher. Each listing has a first-page
 * method that returns items plus a Page token, and a matching More method that takes that token
 * back to fetch the next page. The token must go to the More method of the same kind, with the
 * same id, tab or query. toItem and pickImage are shared by all of them. streamInfo keeps
 * extracted videos in a shared map, and cachedInfo reads that map with a three-hour freshness
 * limit.
 */
package de.galvanix.tv.data

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.channel.ChannelInfo
import org.schabi.newpipe.extractor.channel.ChannelInfoItem
import org.schabi.newpipe.extractor.channel.tabs.ChannelTabInfo
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler
import org.schabi.newpipe.extractor.playlist.PlaylistInfo
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeSuggestionExtractor
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeSearchQueryHandlerFactory
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType

/**
 * In-process YouTube extraction layer built on NewPipeExtractor.
 */
object YouTubeRepo {

    /**
     * Pairs an extracted StreamInfo with the epoch millisecond it was fetched, which cachedInfo
     * compares against the current clock.
     */
    data class Cached(val info: StreamInfo, val time: Long)

    // Extracted StreamInfo per video id, with the time it was fetched.
    val infoCache = ConcurrentHashMap<String, Cached>()

    /** Returns a cached StreamInfo if present and still fresh (within 3 hours). */
    fun cachedInfo(videoId: String): StreamInfo? {
        val cached = infoCache[videoId]
        /**
         * The limit is 3 × 3,600,000 = 10,800,000 ms. The comparison is strict, so an entry
         * exactly three hours old is treated as stale and the caller gets null.
         */
        return if (cached != null && System.currentTimeMillis() - cached.time < 3 * 3600_000L) {
            cached.info
        } else {
            null
        }
    }

    /** Video id from a YouTube URL, or null if it can't be parsed. */
    fun idFromUrl(urlOrId: String): String? = runCatching {
        // Any exception from the link handler, such as for a URL it does not recognise, becomes
        // null through runCatching.
        ServiceList.YouTube.streamLHFactory.getId(urlOrId)
    }.getOrNull()

    /**
     * Picks the smallest image at least 88 px (thumb) or 360 px high,
     * falling back to the largest one.
     */
    fun pickImage(images: List<Image>, preferThumb: Boolean): String {
        if (images.isEmpty()) return ""
        // Images with a height of 0 or below are dropped before sorting ascending. For example,
        // heights 0, 120, 90 and 480 become 90, 120, 480, so a thumb picks 90 and a full image
        // picks 480.
        val sorted = images.filter { it.height > 0 }.sortedBy { it.height }
        // When no image reports a height, the first one in its given order is used.
        if (sorted.isEmpty()) return images.first().url
        if (preferThumb) {
            val medium = sorted.firstOrNull { it.height >= 88 } ?: sorted.last()
            return medium.url
        }
        // If every height is under 360, for example 90 and 180, the last and largest (180) is
        // returned.
        val high = sorted.firstOrNull { it.height >= 360 } ?: sorted.last()
        return high.url
    }

    /**
     * Builds a VideoRef straight from a full StreamInfo. Unlike toItem it leaves isShort unset,
     * and it treats both video and audio live streams as live.
     */
    fun refFromInfo(info: StreamInfo): VideoRef = VideoRef(
        id = info.id,
        title = info.name,
        channelName = info.uploaderName ?: "",
        channelUrl = info.uploaderUrl ?: "",
        thumb = pickImage(info.thumbnails, false),
        durationSec = info.duration,
        viewCount = info.viewCount,
        uploadDate = info.textualUploadDate ?: "",
        isLive = info.streamType == StreamType.LIVE_STREAM ||
            info.streamType == StreamType.AUDIO_LIVE_STREAM
    )

    // ---- Item mapping ---------------------------------------------------

    fun toItem(it: InfoItem): Item? { return when (it) {
        is StreamInfoItem -> {
            // A stream whose URL yields no id is dropped from the list by returning null.
            val playlistId = idFromUrl(it.url)
            // A video counts as a short when the extractor flags it or its URL contains a /shorts/
            // path.
            if (playlistId != null) Item.Video(VideoRef(
                id = playlistId,
                title = it.name,
                channelName = it.uploaderName ?: "",
                channelUrl = it.uploaderUrl ?: "",
                thumb = pickImage(it.thumbnails, false),
                durationSec = it.duration,
                viewCount = it.viewCount,
                uploadDate = it.textualUploadDate ?: "",
                isLive = it.streamType == StreamType.LIVE_STREAM ||
                    it.streamType == StreamType.AUDIO_LIVE_STREAM,
                isShort = it.isShortFormContent || it.url.contains("/shorts/")
            )) else null
        }
        is ChannelInfoItem -> Item.Channel(
            ChannelRef(
                url = it.url,
                name = it.name,
                avatarUrl = pickImage(it.thumbnails, true),
                subscribers = it.subscriberCount
            )
        )
        is PlaylistInfoItem -> Item.Playlist(
            PlaylistRef(
                id = Regex("[?&]list=([\\w-]+)").find(it.url)?.groupValues?.get(1) ?: return null,
                name = it.name,
                thumb = pickImage(it.thumbnails, false),
                count = if (it.streamCount > 0) "${it.streamCount} Videos" else ""
            )
        )
        else -> null
    }
    }

    // ---- Channel pages --------------------------------------------------

    suspend fun channel(channelUrl: String): ChannelPage = withContext(Dispatchers.IO) {
        val info = ChannelInfo.getInfo(ServiceList.YouTube, channelUrl)
        // Tabs come back in this fixed order with these labels, whatever order the channel lists
        // them in. A filter the channel doesn't offer is left out, so a channel with only videos
        // and playlists gets two tabs.
        val wanted = listOf(
            "videos" to "Videos",
            "shorts" to "Shorts",
            "livestreams" to "Live",
            "playlists" to "Playlists"
        )
        val tabs = wanted.mapNotNull { (filter, label) ->
            val handler = info.tabs.firstOrNull { tab ->
                (tab as ListLinkHandler).contentFilters.contains(filter)
            } as? ListLinkHandler
            // The handler is kept in the ChannelTab so channelTab and channelMore can later load
            // that tab without fetching the channel again.
            handler?.let { ChannelTab(label, filter, it) }
        }
        ChannelPage(
            ref = ChannelRef(
                url = info.url,
                name = info.name,
                avatarUrl = pickImage(info.avatars, true),
                subscribers = info.subscriberCount
            ),
            banner = pickImage(info.banners, false),
            description = info.description ?: "",
            tabs = tabs
        )
    }

    // ---- Channel tabs ---------------------------------------------------

    suspend fun channelTab(tabHandler: ListLinkHandler): PageResult = withContext(Dispatchers.IO) {
        // Loads the first page of a tab. Later pages come from channelMore, using the Page
        // returned here together with the same handler.
        val info = ChannelTabInfo.getInfo(ServiceList.YouTube, tabHandler)
        // The third PageResult value is the search suggestion, which only search fills in.
        PageResult(info.relatedItems.mapNotNull { toItem(it) },
            if (info.hasNextPage()) info.nextPage else null, null)
    }

    suspend fun channelMore(tab: ListLinkHandler, page: Page): PageResult = withContext(Dispatchers.IO) {
        val extractor = ServiceList.YouTube.getChannelTabExtractor(tab)
        val more = extractor.getPage(page)
        // A Page that fails Page.isValid becomes null, which marks the end of the list.
        PageResult(more.items.mapNotNull { toItem(it) },
            more.nextPage.takeIf { Page.isValid(it) }, null)
    }

    // ---- Playlists ------------------------------------------------------

    suspend fun playlist(playlistId: String): Pair<String, PageResult> = withContext(Dispatchers.IO) {
        // The playlist id is placed into a playlist URL, the same one playlistMore builds, so its
        // pages match this first page.
        val info = PlaylistInfo.getInfo(ServiceList.YouTube,
            "https://www.youtube.com/playlist?list=$playlistId")
        // The playlist's name is returned alongside its first page.
        info.name to PageResult(info.relatedItems.mapNotNull { toItem(it) },
            if (info.hasNextPage()) info.nextPage else null, null)
    }

    suspend fun playlistMore(playlistId: String, page: Page): PageResult = withContext(Dispatchers.IO) {
        val extractor = ServiceList.YouTube.getPlaylistExtractor(
            "https://www.youtube.com/playlist?list=$playlistId")
        val more = extractor.getPage(page)
        PageResult(more.items.mapNotNull { toItem(it) },
            more.nextPage.takeIf { Page.isValid(it) }, null)
    }

    // ---- Search ---------------------------------------------------------

    suspend fun search(query: String): PageResult = withContext(Dispatchers.IO) {
        // Uses the "all" content filter and an empty sort filter. searchMore builds the identical
        // handler because the next-page request is made against it.
        val handler = YoutubeSearchQueryHandlerFactory.getInstance()
            .fromQuery(query, listOf("all"), "")
        val info = SearchInfo.getInfo(ServiceList.YouTube, handler)
        // A null or blank suggestion is turned into null.
        PageResult(info.relatedItems.mapNotNull { toItem(it) },
            if (info.hasNextPage()) info.nextPage else null,
            info.searchSuggestion.takeIf { !it.isNullOrBlank() })
    }

    suspend fun searchMore(query: String, page: Page): PageResult = withContext(Dispatchers.IO) {
        val handler = YoutubeSearchQueryHandlerFactory.getInstance()
            .fromQuery(query, listOf("all"), "")
        val extractor = ServiceList.YouTube.getSearchExtractor(handler)
        val more = extractor.getPage(page)
        PageResult(more.items.mapNotNull { toItem(it) },
            more.nextPage.takeIf { Page.isValid(it) }, null)
    }

    // ---- Stream extraction ----------------------------------------------

    /**
     * Extracts StreamInfo for a video. Unless [forceRefresh] is set, a fresh
     * cached result is returned; new results are cached per videoId.
     */
    suspend fun streamInfo(forceRefresh: Boolean, videoId: String): StreamInfo = withContext(Dispatchers.IO) {
        // forceRefresh skips only the cache read. The freshly extracted result still replaces the
        // stored entry.
        if (!forceRefresh) {
            cachedInfo(videoId)?.let { existing ->
                return@withContext existing
            }
        }
        val info = StreamInfo.getInfo(ServiceList.YouTube,
            "https://www.youtube.com/watch?v=$videoId")
        // The fetch time is stamped after extraction, so the three-hour freshness window starts
        // when the result arrived.
        infoCache[videoId] = Cached(info, System.currentTimeMillis())
        info
    }

    // ---- Search suggestions ---------------------------------------------

    suspend fun suggestions(query: String): List<String> = withContext(Dispatchers.IO) {
        // Blank input returns an empty list without a network request.
        if (query.isBlank()) return@withContext emptyList()
        // Any failure from the suggestion extractor yields an empty list rather than an exception,
        // and at most eight suggestions are kept.
        runCatching {
            YoutubeSuggestionExtractor(ServiceList.YouTube)
                .suggestionList(query)
                .take(8)
        }.getOrDefault(emptyList())
    }
}
