/*
 * Turns InnerTube browse answers of the TV client into the app's list types. parse flattens every
 * tile (and the web-style video and playlist renderers) of a subtree into one FeedPage; parseShelves
 * keeps the shelf structure, one Shelf per shelfRenderer with its own continuation. The page's
 * continuation is the shallowest one in the answer, so a list's token wins over the tokens of the
 * rows inside it.
 */
package de.galvanix.tv.account

import de.galvanix.tv.data.ChannelRef
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.PlaylistRef
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.data.VideoRef
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** Liest InnerTube-Antworten (Browse, Fortsetzungen) in Items, Regale und Seiten. */
object FeedParser {

    /** Renderer, die ein Listenelement beschreiben. */
    private val ITEM_KEYS = setOf(
        "tileRenderer", "videoRenderer", "gridVideoRenderer", "compactVideoRenderer",
        "playlistVideoRenderer", "gridPlaylistRenderer",
    )

    /** Alle Einträge unter [root] als eine flache Seite. */
    fun parse(root: JsonElement): FeedPage =
        FeedPage(items(root), continuation(root))

    /** Die Regale unter [root]; leere Regale fallen weg. */
    fun parseShelves(root: JsonElement): ShelfPage {
        val shelves = ArrayList<Shelf>()
        for (shelf in root.findAll("shelfRenderer")) {
            val list = items(shelf)
            if (list.isEmpty()) continue
            val title = shelf.findFirst("shelfHeaderRenderer").o("title").text().ifEmpty { shelf.o("title").text() }
            shelves += Shelf(title, list, continuation(shelf))
        }
        // Tokens inside the shelves belong to the rows, not to the page.
        return ShelfPage(continuation(root, skip = "shelfRenderer"), shelves)
    }

    /**
     * Fortsetzungs-Token: das am wenigsten tief liegende (continuations[].nextContinuationData
     * oder continuationItemRenderer), Teilbäume unter [skip] ausgenommen.
     */
    fun continuation(root: JsonElement?, skip: String? = null): String? {
        var level = listOfNotNull(root)
        while (level.isNotEmpty()) {
            val next = ArrayList<JsonElement>()
            for (el in level) {
                if (el is JsonObject) {
                    el["continuations"]?.let { c ->
                        token(c)?.let { return it }
                    }
                    el["continuationItemRenderer"]?.let { c ->
                        token(c)?.let { return it }
                    }
                    for ((k, v) in el) if (k != skip) next += v
                } else if (el is JsonArray) {
                    next.addAll(el)
                }
            }
            level = next
        }
        return null
    }

    private fun token(el: JsonElement): String? =
        el.findFirst("nextContinuationData").o("continuation").str()
            ?: el.findFirst("continuationCommand").o("token").str()

    /** Einträge unter [root] in Dokumentreihenfolge, je Schlüssel nur einmal. */
    private fun items(root: JsonElement): List<Item> {
        val out = ArrayList<Item>()
        fun walk(el: JsonElement) {
            when (el) {
                is JsonObject -> for ((k, v) in el) {
                    if (k in ITEM_KEYS) item(k, v)?.let { out += it } else walk(v)
                }
                is JsonArray -> el.forEach { walk(it) }
                else -> {}
            }
        }
        walk(root)
        return out.distinctBy { it.key }
    }

    private fun item(kind: String, r: JsonElement): Item? = when (kind) {
        "tileRenderer" -> tile(r)
        "gridPlaylistRenderer" -> {
            val id = r.o("playlistId").str()
            if (id == null) null
            else Item.Playlist(PlaylistRef(id, r.o("title").text(), r.o("thumbnail").bestThumb(minWidth = 320),
                r.o("videoCountShortText").text().ifEmpty { r.o("videoCountText").text() }))
        }
        else -> video(r)
    }

    /** Kachel des TV-Clients: Video, Kanal oder Playlist je nach contentType. */
    private fun tile(t: JsonElement): Item? {
        val meta = t.findFirst("tileMetadataRenderer")
        val title = meta.o("title").text()
        val thumb = t.path("header", "tileHeaderRenderer", "thumbnail").bestThumb(minWidth = 320)
        val select = t.o("onSelectCommand")
        val browseId = select.findFirst("browseEndpoint").o("browseId").str()
        return when (t.o("contentType").str()) {
            "TILE_CONTENT_TYPE_CHANNEL" -> {
                val id = browseId ?: t.o("contentId").str() ?: return null
                Item.Channel(ChannelRef("https://www.youtube.com/channel/$id", title, thumb, -1L))
            }
            "TILE_CONTENT_TYPE_PLAYLIST" -> {
                val id = select.findFirst("playlistId").str() ?: t.o("contentId").str()
                    ?: browseId?.removePrefix("VL") ?: return null
                val count = t.findFirst("thumbnailOverlayBottomPanelRenderer").o("text").text()
                    .ifEmpty { t.findFirst("thumbnailOverlayTimeStatusRenderer").o("text").text() }
                Item.Playlist(PlaylistRef(id, title, thumb, count))
            }
            else -> {
                val id = select.findFirst("videoId").str() ?: t.o("contentId").str() ?: return null
                // Line 1 names the channel; the later lines hold views and age, "•" separates them.
                val lines = meta.o("lines").arr().map { line ->
                    line.findAll("lineItemRenderer").map { it.o("text").text().trim() }.filter { it.isNotEmpty() && it != "•" }
                }
                val rest = lines.drop(1).flatten()
                val views = rest.firstOrNull { isViews(it) }
                val time = t.findFirst("thumbnailOverlayTimeStatusRenderer")
                Item.Video(VideoRef(
                    id = id,
                    title = title,
                    uploader = lines.firstOrNull()?.firstOrNull().orEmpty(),
                    uploaderUrl = channelUrl(t),
                    thumbnail = thumb,
                    durationSec = seconds(time.o("text").text()),
                    viewCount = views?.let(::viewCount) ?: -1L,
                    uploadDate = rest.lastOrNull { it != views }.orEmpty(),
                    isLive = time.o("style").str() == "LIVE",
                    isShort = select.findFirst("reelWatchEndpoint") != null,
                    watchedPercent = percent(t),
                ))
            }
        }
    }

    /** Video-Renderer der Web-Antworten (videoRenderer, playlistVideoRenderer, …). */
    private fun video(r: JsonElement): Item? {
        val id = r.o("videoId").str() ?: return null
        val byline = r.o("shortBylineText") ?: r.o("ownerText") ?: r.o("longBylineText")
        val views = r.o("viewCountText").text()
        val length = r.o("lengthText").text()
        return Item.Video(VideoRef(
            id = id,
            title = r.o("title").text(),
            uploader = byline.text(),
            uploaderUrl = channelUrl(byline),
            thumbnail = r.o("thumbnail").bestThumb(minWidth = 320),
            durationSec = r.o("lengthSeconds").str()?.toLongOrNull() ?: seconds(length),
            viewCount = viewCount(views),
            uploadDate = r.o("publishedTimeText").text(),
            isLive = r.findAll("style").any { it.str() == "LIVE" },
            isShort = r.findFirst("reelWatchEndpoint") != null,
            watchedPercent = percent(r),
        ))
    }

    /** Kanal-Adresse aus dem ersten Browse-Ziel, das eine Kanal-ID (UC…) hat. */
    private fun channelUrl(el: JsonElement?): String =
        el.findAll("browseId").firstNotNullOfOrNull { id -> id.str()?.takeIf { it.startsWith("UC") } }
            ?.let { "https://www.youtube.com/channel/$it" }.orEmpty()

    /** Angesehener Anteil 0..100 aus der Fortschrittsanzeige, sonst -1. */
    private fun percent(el: JsonElement): Int =
        el.findFirst("thumbnailOverlayResumePlaybackRenderer").o("percentDurationWatched").str()?.toIntOrNull() ?: -1

    /** "1:02:03" → 3723 s; anderes → 0. */
    private fun seconds(text: String): Long {
        val parts = text.trim().split(':')
        if (parts.size < 2) return 0
        return parts.fold(0L) { acc, p -> acc * 60 + (p.trim().toLongOrNull() ?: return 0) }
    }

    private fun isViews(text: String): Boolean =
        text.contains("Aufruf", ignoreCase = true) || text.contains("view", ignoreCase = true)

    /** Nur ausgeschriebene Zahlen ("12.345 Aufrufe"); gekürzte Angaben (Mio., K) ergeben -1. */
    private fun viewCount(text: String): Long {
        val number = Regex("""^([\d.,\u00A0\u202F ]+)\s*\p{L}""").find(text.trim())?.groupValues?.get(1) ?: return -1
        val rest = text.trim().removePrefix(number).trim()
        if (!isViews(rest.substringBefore(' '))) return -1
        return number.filter { it.isDigit() }.toLongOrNull() ?: -1
    }
}
