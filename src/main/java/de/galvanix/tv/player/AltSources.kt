/*
 * Fetches stream data for a video from Piped or Invidious instances and maps the JSON into a
 * StreamSet. load builds a client with short timeouts, refreshes the public instance lists at most
 * every six hours when RemoteConfig allows it, puts them behind the configured instances and tries
 * up to six candidates in order. The first instance whose answer contains video streams or an HLS
 * URL wins and is stored in lastGood, so the next call tries it first. The volatile fields are
 * shared across calls and threads without locking.
 */
package de.galvanix.tv.player

import android.util.Log
import de.galvanix.tv.account.arr
import de.galvanix.tv.account.bool
import de.galvanix.tv.account.o
import de.galvanix.tv.account.str
import de.galvanix.tv.config.RemoteConfig
import de.galvanix.tv.net.Net
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Alternative Wiedergabe-Quellen über Piped- und Invidious-Instanzen.
 */
object AltSources {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Blocks on the network, so callers must be off the main thread, as load is through
     * Dispatchers.IO; a non-2xx status throws IOException, and the body is parsed inside use so
     * the response is closed on every path.
     */
    private fun getJson(client: OkHttpClient, url: String): JsonElement =
        client.newCall(
            Request.Builder().url(url).header("User-Agent", "GalvaNixTV").build(),
        ).execute().use { r ->
            if (!r.isSuccessful) throw IOException("HTTP ${r.code}")
            json.parseToJsonElement(r.body.string())
        }

    /** Höchstens so viele Instanzen pro Abruf versuchen. */
    private const val MAX_TRIES = 6

    /**
     * Each public list holds at most eight entries with trailing slashes removed, and stays empty
     * until a list fetch succeeds.
     */
    @Volatile private var publicPiped: List<String> = emptyList()
    @Volatile private var publicInvidious: List<String> = emptyList()
    /**
     * Epoch millis of the last refresh attempt; the initial 0 makes the first call with lists
     * enabled refresh at once.
     */
    @Volatile private var listsLoadedAt = 0L

    /** Die zuletzt erfolgreiche Instanz; wird beim nächsten Abruf zuerst versucht. */
    @Volatile var lastGood: String? = null

    /** Holt die Streams über Piped oder Invidious und probiert die Instanzen der Reihe nach. */
    internal suspend fun load(kind: String, videoId: String): StreamSet =
        withContext(Dispatchers.IO) {
            // Built from the shared client so its other settings carry over, while an unreachable
            // instance fails within 6 s to connect or 12 s per read.
            val client = Net.client.newBuilder()
                .connectTimeout(6, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .build()
            // Öffentliche Instanz-Listen höchstens alle 6 h neu laden — nur wenn per RemoteConfig eingeschaltet.
            if (RemoteConfig.current.loadPublicInstanceLists &&
                System.currentTimeMillis() - listsLoadedAt >= 6 * 3_600_000L
            ) {
                // The timestamp is set before fetching, so a failed fetch is not retried for six
                // hours and the previous list stays in use.
                listsLoadedAt = System.currentTimeMillis()
                runCatching {
                    val list = arr(getJson(client, "https://piped-instances.kavin.rocks/"))
                    // Entries without an api_url are dropped and only the first eight are kept.
                    publicPiped = list.mapNotNull { str(o("api_url", it))?.trimEnd('/') }.take(8)
                }.onFailure { Log.i("AltSources", "Piped-Liste: ${it.message}") }
                runCatching {
                    val list = arr(getJson(client, "https://api.invidious.io/instances.json?sort_by=health"))
                    // Each element is read as a pair whose second entry holds the instance data;
                    // only entries with api true and type https survive, in the order received.
                    publicInvidious = list.mapNotNull { el ->
                        val pair = arr(el).getOrNull(1)
                        val api = bool(o("api", pair)) == true && str(o("type", pair)) == "https"
                        if (api) str(o("uri", pair))?.trimEnd('/') else null
                    }.take(8)
                }.onFailure { Log.i("AltSources", "Invidious-Liste: ${it.message}") }
            }
            // Instanzen aus der RemoteConfig zuerst, danach die öffentlichen aus den Instanzlisten;
            // die zuletzt erfolgreiche Instanz wird nach vorn sortiert.
            val instances = (
                if (kind == "piped") RemoteConfig.current.pipedInstances + publicPiped
                else RemoteConfig.current.invidiousInstances + publicInvidious
                ).map { it.trimEnd('/') }.distinct().let { pool ->
                lastGood?.let { lg -> pool.sortedBy { it != lg } } ?: pool
            }
            var lastErr: Exception? = null
            // Candidates were reordered by a stable sortedBy on a Boolean where false sorts first,
            // so with pool [a, b, c] and lastGood b the order becomes [b, a, c]; only the first
            // six are tried.
            for (inst in instances.take(MAX_TRIES)) {
                try {
                    val r = if (kind == "piped") piped(client, inst, videoId)
                    else invidious(client, inst, videoId)
                    // An instance that answers without video streams or HLS counts as failed, so
                    // the loop moves on.
                    if (r.videos.isEmpty() && r.hlsUrl == null) throw IOException("keine Streams")
                    lastGood = inst
                    return@withContext r
                } catch (e: Exception) {
                    // Any exception, including JSON parse errors, is logged and the next instance
                    // is tried; the last one becomes the cause of the final IOException.
                    lastErr = e; Log.i("AltSources", "$inst: ${e.message}")
                }
            }
            // Also reached when there are no candidates at all, with a null cause.
            throw IOException("Kein $kind-Server erreichbar", lastErr)
        }

    /** Invidious: adaptive und kombinierte Streams, Untertitel und HLS einer Instanz. */
    private fun invidious(client: OkHttpClient, inst: String, id: String): StreamSet {
        /** Invidious liefert manche Pfade relativ — an den Instanz-Host hängen. */
        fun abs(url: String): String =
            if (url.startsWith("/")) "$inst$url" else url

        val d = getJson(client, "$inst/api/v1/videos/$id?local=true")
        // An error field in the body counts as a failure even after an HTTP success.
        str(o("error", d))?.let { throw IOException(it) }
        val streams = mutableListOf<VStream>()
        val audios = mutableListOf<AStream>()
        val list = arr(o("adaptiveFormats", d))

        for (fmt in list) {
            val url = str(o("url", fmt)) ?: continue
            val mime = str(o("type", fmt)).orEmpty()
            // From a type such as video/mp4; codecs="avc1.4d401f" this yields avc1.4d401f, or null
            // when no codecs parameter exists.
            val codecs = Regex("codecs=\"([^\"]+)\"").find(mime)?.groupValues?.get(1)
            val bitrate = str(o("bitrate", fmt))?.toIntOrNull() ?: 0

            if (mime.startsWith("video")) {
                val size = str(o("size", fmt)).orEmpty()
                val u = abs(url)
                // A size of 1920x1080 gives height 1080; without an x it falls back to the digits
                // before p in resolution, so 720p gives 720, otherwise 0.
                val height = size.substringAfter('x', "").toIntOrNull() ?: Regex("(\\d+)p")
                    .find(str(o("resolution", fmt)).orEmpty())?.groupValues?.get(1)?.toIntOrNull() ?: 0
                val width = size.substringBefore('x').toIntOrNull() ?: 0
                val fps = str(o("fps", fmt))?.toIntOrNull() ?: 30
                streams += VStream(u, height, width, fps, StreamSelector.codecFamily(codecs), bitrate, mime.substringBefore(';'), true)
            } else if (mime.startsWith("audio")) {
                // A missing audioTrack or missing flag counts as original; only an explicit false
                // marks the track as non-original.
                val isOriginal = bool(o("audioIsDefault", o("audioTrack", fmt))) != false
                val id2 = abs(url)
                // Bitrate is divided by 1000, so 128000 becomes 128.
                audios += AStream(id2, bitrate / 1000, mime.substringBefore(';'), isOriginal, "")
            }
        }

        // Unlike the adaptive entries above, these are stored with videoOnly false and their
        // height, width and fps follow the same fallbacks.
        for (f in arr(o("formatStreams", d))) {
            val url = str(o("url", f)) ?: continue
            val mime = str(o("type", f)).orEmpty()
            val size = str(o("size", f)).orEmpty()
            val u = abs(url)
            val height = size.substringAfter('x', "").toIntOrNull()
                ?: Regex("(\\d+)p").find(str(o("resolution", f)).orEmpty())
                    ?.groupValues?.get(1)?.toIntOrNull() ?: 0
            val width = size.substringBefore('x').toIntOrNull() ?: 0
            val fps = str(o("fps", f))?.toIntOrNull() ?: 30

            streams += VStream(u, height, width, fps, StreamSelector.codecFamily(Regex("codecs=\"([^\"]+)\"").find(mime)?.groupValues?.get(1)),
                str(o("bitrate", f))?.toIntOrNull() ?: 0, mime.substringBefore(';'), false)
        }

        val subs = arr(o("captions", d)).mapNotNull { c ->
            val url = str(o("url", c)) ?: return@mapNotNull null
            Subtitle(str(o("language_code", c)) ?: str(o("languageCode", c)) ?: "",
                str(o("label", c)).orEmpty(), abs(url),
                (str(o("label", c)).orEmpty()).contains("auto", true))
        }
        // The label shows the instance without its https prefix; chapters and storyboard are
        // always empty for this source.
        return StreamSet("Invidious (${inst.removePrefix("https://")})",
            streams, audios, str(o("hlsUrl", d))?.let { abs(it) },
            isLive = bool(o("liveNow", d)) == true, subs,
            chapters = emptyList(), storyboard = null)
    }

    /** Piped: Streams, Untertitel, Kapitel und Storyboard einer Instanz. */
    private fun piped(client: OkHttpClient, inst: String, id: String): StreamSet {
        val d = getJson(client, "$inst/streams/$id")
        str(o("error", d))?.let { throw IOException(it) }
        // Entries without a url or with a non-video mime are dropped; a missing mime is taken as
        // video/mp4 and a missing videoOnly as true.
        val streams = arr(o("videoStreams", d)).mapNotNull { v ->
            val url = str(o("url", v)) ?: return@mapNotNull null
            val mime = str(o("mimeType", v)) ?: "video/mp4"
            if (!mime.startsWith("video")) return@mapNotNull null
            VStream(url,
                str(o("height", v))?.toIntOrNull()
                    ?: Regex("(\\d+)p").find(str(o("quality", v)).orEmpty())?.groupValues?.get(1)?.toIntOrNull() ?: 0,
                str(o("width", v))?.toIntOrNull() ?: 0,
                str(o("fps", v))?.toIntOrNull() ?: 30,
                StreamSelector.codecFamily(str(o("codec", v))),
                str(o("bitrate", v))?.toIntOrNull() ?: 0,
                mime, bool(o("videoOnly", v)) ?: true)
        }
        // A track is original when audioTrackType is absent or ORIGINAL; bitrate is divided by
        // 1000 as for Invidious.
        val audios = arr(o("audioStreams", d)).mapNotNull { a ->
            val url = str(o("url", a)) ?: return@mapNotNull null
            val trackType = str(o("audioTrackType", a))
            AStream(url, (str(o("bitrate", a))?.toIntOrNull() ?: 0) / 1000,
                str(o("mimeType", a)) ?: "audio/mp4",
                trackType == null || trackType == "ORIGINAL", "")
        }
        val subs = arr(o("subtitles", d)).mapNotNull { s ->
            val url = str(o("url", s)) ?: return@mapNotNull null
            // Only a present mimeType lacking vtt excludes the subtitle; a missing one keeps it.
            if (str(o("mimeType", s))?.contains("vtt") == false) return@mapNotNull null
            Subtitle(str(o("code", s)).orEmpty(), str(o("name", s)).orEmpty(), url,
                bool(o("autoGenerated", s)) == true)
        }
        // A blank hls string becomes null so load's empty check treats it as absent; the
        // storyboard is taken from the previewFrames entry with the largest frameWidth, or null
        // when there are none.
        return StreamSet("Piped (${inst.removePrefix("https://")})",
            streams, audios, str(o("hls", d))?.ifBlank { null },
            isLive = bool(o("livestream", d)) == true, subs,
            chapters = arr(o("chapters", d)).map {
                // Chapter starts arrive in seconds and are scaled to milliseconds, so 90 becomes
                // 90000.
                Chapter((str(o("start", it))?.toLongOrNull() ?: 0L) * 1000, str(o("title", it)).orEmpty())
            },
            storyboard = arr(o("previewFrames", d)).maxByOrNull { str(o("frameWidth", it))?.toIntOrNull() ?: 0 }
                ?.let { sb ->
                    Storyboard(arr(o("urls", sb)).mapNotNull { str(it) },
                        str(o("frameWidth", sb))?.toIntOrNull() ?: 0,
                        str(o("frameHeight", sb))?.toIntOrNull() ?: 0,
                        str(o("totalCount", sb))?.toIntOrNull() ?: 0,
                        str(o("durationPerFrame", sb))?.toIntOrNull() ?: 0,
                        str(o("framesPerPageX", sb))?.toIntOrNull() ?: 0,
                        str(o("framesPerPageY", sb))?.toIntOrNull() ?: 0)
                })
    }
}
