/*
 * Wraps the account calls made through InnerTube.post: feeds, subscriptions, playlists, ratings
 * and per-video state. Each request's JSON response is read with findAll/findFirst/o and handed to
 * FeedParser or mapped to small result types. The object also keeps the subscribed channels in two
 * StateFlows, _subChannels and _subscribedIds. subscriptionsPage fills both from the server,
 * setSubscribed patches them locally after a successful request, and refreshInBackground clears
 * them and then reloads them. videoState falls back to the cached IDs when the response carries no
 * subscription flag.
 */
package de.galvanix.tv.account

import android.util.Log
import de.galvanix.tv.account.newAccountInfo as AccountInfo
import de.galvanix.tv.data.ChannelRef
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.PlaylistRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Konto-Zugriffe über die InnerTube-API. */
object AccountRepo {
    /**
     * SupervisorJob keeps the scope alive when one launched job fails, so later
     * refreshInBackground calls can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    suspend fun home() = FeedParser.parseShelves(InnerTube.post("browse") { put("browseId", "FEwhat_to_watch") })

    /** Lädt die Abo-Seite und übernimmt die Kanäle aus ihren Tabs in [subChannels] und [subscribedIds]. */
    suspend fun subscriptionsPage(): FeedPage {
        val data = InnerTube.post("browse") { put("browseId", "FEsubscriptions") }
        val channels = mutableListOf<SubChannel>()
        for (tab in data.findAll("tabRenderer")) {
            // Tabs without a browseId are skipped, and only IDs starting with "UC" count as
            // channels.
            val id = tab.o("endpoint").findFirst("browseId").str() ?: continue
            if (!id.startsWith("UC")) continue
            // The whole tab is serialised to text so the markers can be found anywhere inside it,
            // whatever their nesting.
            val raw = tab.toString()
            // NEW_CONTENT oder UNSEEN im Tab kennzeichnet den Kanal als aktualisiert.
            channels += SubChannel(
                ChannelRef("https://www.youtube.com/channel/$id", tab.o("title").text(), tab.o("thumbnail").bestThumb(minWidth = 176), -1L),
                raw.contains("NEW_CONTENT") || raw.contains("UNSEEN"),
            )
        }
        // The lists are only replaced when at least one channel tab was found, so an empty
        // response leaves the previous state in place.
        if (channels.isNotEmpty()) {
            // distinctBy keeps the first tab for each URL.
            val unique = channels.distinctBy { it.channel.url }
            _subChannels.value = unique
            // URLs whose ID channelId cannot extract stay in subChannels but are left out of the
            // ID set.
            _subscribedIds.value = unique.mapNotNull { channelId(it.channel.url) }.toSet()
        }
        // The surface renderer is parsed when present, otherwise the whole response. A missing
        // continuation is then searched for anywhere in the response.
        val page = FeedParser.parse(data.findFirst("tvSurfaceContentRenderer") ?: data)
        return FeedPage(page.items, page.continuation ?: FeedParser.continuation(data))
    }

    private val _subChannels = MutableStateFlow<List<SubChannel>>(emptyList())
    val subChannels: StateFlow<List<SubChannel>> = _subChannels.asStateFlow()

    /** Channel-IDs der abonnierten Kanäle. */
    private val _subscribedIds = MutableStateFlow<Set<String>>(emptySet())
    val subscribedIds: StateFlow<Set<String>> = _subscribedIds.asStateFlow()

    /**
     * Needs "channel/UC" followed by at least ten word characters or hyphens, and takes all of
     * them: ".../channel/UCabcdefghij" gives "UCabcdefghij". Returns null otherwise.
     */
    fun channelId(url: String): String? = Regex("channel/(UC[\\w-]{10,})").find(url)?.groupValues?.get(1)

    fun refreshInBackground() {
        // The state is cleared synchronously, before the profile check, so with no active profile
        // the lists stay empty.
        _subChannels.value = emptyList()
        _subscribedIds.value = emptySet()
        val profile = Profiles.active.value ?: return
        scope.launch {
            // Account info and subscriptions sit in separate try blocks, so a failure in the first
            // still lets the subscriptions reload.
            try {
                accountInfo()?.let { Profiles.updateInfo(profile.id, it.name, it.handle, it.avatar, it.email) }
            } catch (e: Throwable) { Log.w("AccountRepo", "Kontoinfo", e) }
            try {
                subscriptionsPage()
            } catch (e: Throwable) { Log.w("AccountRepo", "Abos", e) }
        }
    }

    suspend fun accountInfo(): AccountInfo? {
        val data = InnerTube.post("account/accounts_list") {}
        val accounts = data.findAll("accountItem") + data.findAll("accountItemRenderer")
        // Prefers the entry flagged isSelected, falls back to the first entry, and returns null
        // when there are no entries at all.
        val current = accounts.firstOrNull { it.o("isSelected").bool() == true } ?: accounts.firstOrNull() ?: return null
        return AccountInfo(
            name = current.o("accountName").text(),
            handle = current.o("channelHandle").text(),
            avatar = current.o("accountPhoto").bestThumb(minWidth = 176),
            email = current.o("accountByline").text(),
        )
    }

    /**
     * The playlist ID gets the "VL" prefix to form the browseId.
     */
    suspend fun playlistVideos(playlistId: String) = FeedParser.parse(InnerTube.post("browse") { put("browseId", "VL$playlistId") })

    suspend fun more(continuation: String) = FeedParser.parse(InnerTube.post("browse") { put("continuation", continuation) })
    /** Nächste Seite eines Feeds, als Regale gelesen. */
    suspend fun moreShelves(continuation: String) = FeedParser.parseShelves(InnerTube.post("browse") { put("continuation", continuation) })
    /**
     * Like more(), this returns a flat page rather than shelves.
     */
    suspend fun history() = FeedParser.parse(InnerTube.post("browse") { put("browseId", "FEhistory") })

    suspend fun setSubscribed(url: String, subscribe: Boolean, channel: ChannelRef?) {
        // Throws before any request when the URL yields no channel ID.
        val id = channelId(url) ?: error("Kanal-ID unbekannt")
        InnerTube.post(if (subscribe) "subscription/subscribe" else "subscription/unsubscribe") {
            put("channelIds", JsonArray(listOf(JsonPrimitive(id))))
            put("params", if (subscribe) "EgIIAhgA" else "CgIIAhgA")
        }
        // Local state changes only after post returned without throwing.
        _subscribedIds.value = if (subscribe) _subscribedIds.value + id else _subscribedIds.value - id
        // Lokale Abo-Liste sofort nachziehen.
        if (subscribe && channel != null) {
            // Only added when a ChannelRef is given. If the URL is already listed, distinctBy
            // keeps the existing entry.
            _subChannels.value = (_subChannels.value + SubChannel(channel, false)).distinctBy { it.channel.url }
        }
        // Removal matches by extracted ID, not by URL string.
        if (!subscribe) _subChannels.value = _subChannels.value.filterNot { channelId(it.channel.url) == id }
    }

    /** Eigene Playlists: Bibliothek zuerst, sonst der Hinzufügen-Dialog. */
    suspend fun playlists(): List<PlaylistRef> {
        // Library failures are logged and treated as an empty result.
        val fromLibrary = runCatching {
            val page = FeedParser.parse(InnerTube.post("browse") { put("browseId", "FElibrary") })
            page.items.filterIsInstance<Item.Playlist>().map { it.playlist }
        }.onFailure { Log.w("AccountRepo", "Bibliothek", it) }.getOrDefault(emptyList())
        // The add-to-playlist list is only queried when the library produced no playlists.
        val server = fromLibrary.ifEmpty {
            runCatching {
                InnerTube.post("playlist/get_add_to_playlist") {}.findAll("playlistAddToOptionRenderer").mapNotNull { r ->
                    val id = r.o("playlistId").str() ?: return@mapNotNull null
                    PlaylistRef(id, r.o("title").text(), "", "")
                }
            }.onFailure { Log.w("AccountRepo", "Playlists", it) }.getOrDefault(emptyList())
        }
        // Drops the IDs "WL" and "LL" and keeps the first entry per ID.
        val all = server.filter { it.id != "WL" && it.id != "LL" }.distinctBy { it.id }
        return all
    }

    suspend fun addToPlaylist(playlistId: String, videoId: String) {
        InnerTube.post("browse/edit_playlist") {
            put("playlistId", playlistId)
            put("actions", JsonArray(listOf(buildJsonObject { put("action", "ACTION_ADD_VIDEO"); put("addedVideoId", videoId) })))
        }
    }
    /**
     * Same endpoint as addToPlaylist, with a remove action keyed by video ID.
     */
    suspend fun removeFromPlaylist(playlistId: String, videoId: String) {
        InnerTube.post("browse/edit_playlist") {
            put("playlistId", playlistId)
            put("actions", JsonArray(listOf(buildJsonObject { put("action", "ACTION_REMOVE_VIDEO_BY_VIDEO_ID"); put("removedVideoId", videoId) })))
        }
    }

    /** Like/Dislike. NONE nimmt die aktuelle Bewertung zurück. */
    suspend fun rate(videoId: String, want: LikeStatus, current: LikeStatus) {
        val endpoint = when (want) {
            LikeStatus.LIKE -> "like/like"
            LikeStatus.DISLIKE -> "like/dislike"
            // NONE sends removedislike only when current is DISLIKE. For LIKE or NONE it sends
            // removelike.
            LikeStatus.NONE -> if (current == LikeStatus.DISLIKE) "like/removedislike" else "like/removelike"
        }
        InnerTube.post(endpoint) { put("target", buildJsonObject { put("videoId", videoId) }) }
    }

    /** Steht das Video auf "Später ansehen"? (WL ⇒ containsSelectedVideos "ALL") */
    suspend fun inWatchLater(videoId: String): Boolean {
        val data = InnerTube.post("playlist/get_add_to_playlist") { put("videoIds", JsonArray(listOf(JsonPrimitive(videoId)))) }
        val watchLater = data.findAll("playlistAddToOptionRenderer").firstOrNull { it.o("playlistId").str() == "WL" }
        // False when no WL option exists or its value is anything other than "ALL".
        return watchLater?.o("containsSelectedVideos").str() == "ALL"
    }

    /** Bewertung zum Video + Abo-Status des Kanals. */
    suspend fun videoState(videoId: String, channelUrl: String): VideoAccountState {
        val data = InnerTube.post("next") { put("videoId", videoId) }
        // An absent or unknown likeStatus yields null, which triggers the button scan.
        val like = when (data.findFirst("likeStatus").str()) {
            "LIKE" -> LikeStatus.LIKE
            "DISLIKE" -> LikeStatus.DISLIKE
            "INDIFFERENT" -> LikeStatus.NONE
            else -> null
        } ?: run {
            // Ohne likeStatus: isToggled auf den Buttons auswerten.
            var s = LikeStatus.NONE
            // The last toggled button wins. DISLIKE is tested first because "DISLIKE" also
            // contains "LIKE".
            for (b in data.findAll("toggleButtonRenderer")) {
                val icon = b.path("defaultIcon", "iconType").str().orEmpty()
                if (b.o("isToggled").bool() != true) continue
                if (icon.contains("DISLIKE")) s = LikeStatus.DISLIKE
                else if (icon.contains("LIKE")) s = LikeStatus.LIKE
            }
            s
        }
        // Reads the flag from subscribeButtonRenderer, falling back to subscriptionStateEntity.
        val subStream = data.findFirst("subscribeButtonRenderer").o("subscribed")
            ?: data.findFirst("subscriptionStateEntity").o("subscribed")
        // If no boolean can be read, membership in the cached subscribedIds decides. The result is
        // null when channelUrl has no extractable ID.
        val subscribed = subStream.bool() ?: channelId(channelUrl)?.let { it in _subscribedIds.value }
        return VideoAccountState(like, subscribed)
    }
}
