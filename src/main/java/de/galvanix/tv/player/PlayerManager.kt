/*
 * Single shared controller that owns one ExoPlayer and a queue of VideoRef and publishes all
 * playback state through flows the UI observes. Queue commands save the outgoing position, move
 * _index and call load, which resets per-video state, shows a loading NowPlaying and launches
 * loadFromSources. That tries the configured sources in order until one yields streams;
 * applyDetails then fills metadata and startStreams picks tracks and prepares the player, while a
 * full failure leaves a readable error. exo must be assigned before any queue or transport call,
 * and all work runs on the main thread through the shared scope.
 */
package de.galvanix.tv.player

import android.content.Context
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import de.galvanix.tv.account.Segment
import de.galvanix.tv.account.SponsorBlock
import de.galvanix.tv.account.WatchReporter
import de.galvanix.tv.config.RemoteConfig
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.SponsorMode
import de.galvanix.tv.data.SimpleLambda
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.data.YouTubeRepo
import de.galvanix.tv.net.Net
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.schabi.newpipe.extractor.stream.StreamInfo
import kotlin.math.min

/**
 * Zentraler Player. Das UI beobachtet nur den StateFlow.
 */
object PlayerManager {

    /**
     * SupervisorJob keeps one failed child, such as the SponsorBlock fetch, from cancelling the
     * others; Main.immediate keeps player and flow updates on the main thread, starting at once
     * when already there.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    lateinit var appContext: Context

    /**
     * Must be assigned before play, next, previous, load or stop run; only saveCurrentPosition and
     * updateProgress check isInitialized.
     */
    lateinit var exo: ExoPlayer
    val hasExo: Boolean get() = ::exo.isInitialized

    /**
     * Null means nothing is playing: stop sets it back to null and load replaces it with a loading
     * entry.
     */
    internal val _now = MutableStateFlow<NowPlaying?>(null)
    val now: StateFlow<NowPlaying?> = _now.asStateFlow()

    private val _progress = MutableStateFlow(Progress())
    val progress: StateFlow<Progress> = _progress.asStateFlow()

    private val _queue = MutableStateFlow<List<VideoRef>>(emptyList())
    val queue: StateFlow<List<VideoRef>> = _queue.asStateFlow()

    /**
     * Kept inside the queue indices by play's coerceIn, playAt's guard and the checks in next and
     * previous.
     */
    private val _index = MutableStateFlow(0)
    val index: StateFlow<Int> = _index.asStateFlow()

    /** Untertitel-Cues der aktiven Spur */
    internal val _cues = MutableStateFlow<List<Cue>>(emptyList())
    val cues: StateFlow<List<Cue>> = _cues.asStateFlow()

    /** Hinweis „Abschnitt überspringen?" als Rückfrage */
    private val _sponsorPrompt = MutableStateFlow<Segment?>(null)
    val sponsorPrompt: StateFlow<Segment?> = _sponsorPrompt.asStateFlow()

    /** Sleep-Timer */
    internal val _sleepAt = MutableStateFlow<Long?>(null)
    val sleepAt: StateFlow<Long?> = _sleepAt.asStateFlow()

    /** Wiedergabegeschwindigkeit */
    internal val _speed = MutableStateFlow(1f)
    val speed: StateFlow<Float> = _speed.asStateFlow()

    /** Meldungen fürs UI (Snackbar-Ersatz auf TV) */
    internal val _events = MutableSharedFlow<String>(extraBufferCapacity = 8)
    /**
     * The buffer lets tryEmit hand over messages without suspending; once eight are pending
     * further ones are dropped.
     */
    val events: SharedFlow<String> = _events

    val skipped = HashSet<String>()
    /**
     * Replaced asynchronously by the SponsorBlock result started in load.
     */
    var segments: List<Segment> = emptyList()
    var tick = 0
    /**
     * Caps the height startStreams picks, whatever the quality setting asks for.
     */
    var maxDisplayHeight = 1080
    /**
     * Cancelled by load and stop so only one source cascade runs at a time.
     */
    var loadJob: Job? = null

    // Stream-Fallback: Quellen in der Reihenfolge der Remote-Konfiguration.
    var sourceIndex = 0
    /**
     * When true, the newpipe source is fetched with forceRefresh even if the caller passed fresh =
     * false.
     */
    var freshRetryDone = false

    // ---- Warteschlange ---------------------------------------------------------------

    /** Spielt sofort ab. Erzeugt niemals mehr als eine Warteschlange. */
    fun play(start: VideoRef, queue: List<VideoRef> = listOf(start), index: Int = -1, startMs: Long? = null) {
        // Must run before the queue changes, because it reads the outgoing video from _now.
        saveCurrentPosition()
        _queue.value = queue.ifEmpty { listOf(start) }
        // Ohne festen Index die Position des Startvideos in der Warteschlange nehmen
        val i = if (index < 0) _queue.value.indexOfFirst { it.id == start.id } else index
        _index.value = i.coerceIn(0, _queue.value.size - 1)
        // A fresh play goes back to the quality setting, while playAt, next and previous keep a
        // manual height choice.
        manualHeight = null
        load(startMs)
    }

    fun playAt(i: Int) {
        if (i !in _queue.value.indices) return
        saveCurrentPosition()
        _index.value = i
        load()
    }

    fun next() {
        if (hasNext()) {
            saveCurrentPosition()
            _index.value += 1
            load()
        } else {
            // Ende der Warteschlange => verwandtes Video, so wie uns YouTube es vorschlaegt
            playRelatedNext()
        }
    }

    fun previous() {
        // Ueber 5 Sekunden in das Video: neu starten, sonst zum vorherigen Titel
        if (exo.currentPosition > 5_000 || _index.value == 0) {
            exo.seekTo(0)
            return
        }
        saveCurrentPosition()
        _index.value -= 1
        load()
    }

    /**
     * False for an empty queue, since 0 < -1 fails.
     */
    fun hasNext(): Boolean = _index.value < _queue.value.size - 1

    fun playRelatedNext() {
        // Depends on the related list applyDetails stored for the current video; with nothing
        // playing nothing happens.
        val cur = _now.value ?: return
        // Shorts, Livestreams und bereits eingereihte Videos überspringen
        val used = _queue.value.map { it.id }.toSet()
        // Takes the first related video that is not short, not live and not queued; if none
        // qualifies the queue stays as it is.
        val pick = cur.related.filterIsInstance<Item.Video>()
            .map { it.video }
            .firstOrNull { !it.isShort && !it.isLive && it.id !in used } ?: return
        // Like the other queue commands, the outgoing video keeps its place.
        saveCurrentPosition()
        _queue.value = _queue.value + pick
        _index.value = _queue.value.size - 1
        load()
    }

    var manualHeight: Int? = null

    // ---- Laden -----------------------------------------------------------------------

    fun load(startMs: Long? = null) {
        // Stops an earlier cascade so a slow previous load cannot start streams for the wrong
        // video.
        loadJob?.cancel()
        val ref = _queue.value.getOrNull(_index.value) ?: return
        // Every piece of per-video state is cleared before the new video starts so nothing carries
        // over from the last one.
        sourceIndex = 0
        freshRetryDone = false
        segments = emptyList()
        skipped.clear()
        reportedStartFor = null
        _cues.value = emptyList()
        _sponsorPrompt.value = null
        WatchReporter.session = null

        // Stopping and clearing keeps the old media from playing while the new one loads.
        exo.stop()
        exo.clearMediaItems()
        _now.value = NowPlaying(video = ref, loading = true, streams = null)
        Store.update { it.touchPlayer(ref) }

        // Launched outside loadJob, so the cancel in load does not stop this fetch; a late result
        // is kept only while its video is still the one loaded.
        scope.launch {
            SponsorBlock.segments(ref.id).let { if (_now.value?.video?.id == ref.id) segments = it }
        }

        // An explicit startMs wins; otherwise a saved position counts only with resume on, not
        // finished and past 10 s, so 8000 gives 0 and 95000 gives 95000.
        val start = startMs ?: run {
            val pos = if (Store.settings.resumePlayback) Store.positionFor(ref.id) else null
            if (pos == null || pos.finished || pos.positionMs <= 10_000) 0
            else pos.positionMs
        }
        loadJob = scope.launch { loadFromSources(ref, start, fresh = false) }
    }

    // ---- Quellenkaskade in der Reihenfolge der Remote-Konfiguration.
    // Schlägt eine Quelle fehl, wird automatisch die naechste versucht.

    suspend fun loadFromSources(ref: VideoRef, startMs: Long, fresh: Boolean) {
        // An empty configured list falls back to newpipe alone.
        val sources = RemoteConfig.current.sources.ifEmpty { listOf("newpipe") }
        var lastError: Throwable? = null
        while (sourceIndex < sources.size) {
            val source = sources[sourceIndex]
            try {
                // Only newpipe yields a StreamInfo; other sources leave info null, so applyDetails
                // builds details from the ref.
                val info = if (source == "newpipe")
                    YouTubeRepo.streamInfo(fresh || freshRetryDone, ref.id)
                else null
                val streams = when (source) {
                    "newpipe" -> StreamSelector.fromNewPipe(info!!)
                    else -> AltSources.load(source, ref.id)
                }
                // error throws, which the catch below turns into a move to the next source.
                if (streams.videos.isEmpty() && streams.hlsUrl == null) {
                    error("Keine abspielbaren Streams")
                }
                applyDetails(ref, info, streams)
                startStreams(ref, streams, startMs)
                if (sourceIndex > 0) {
                    _events.tryEmit("Läuft über Ausweichweg: ${streams.source}")
                }
                return
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.w("PlayerManager", "Quelle $source fehlgeschlagen", e)
                lastError = e
                sourceIndex++
            }
        }
        // All sources failed: the last message picks the text, checked in order, so offline wins
        // and a message holding both "unavailable" and "sign in" reads as not available.
        val msg = lastError?.message.orEmpty()
        val message = when {
            !Net.online.value -> "Keine Internetverbindung."
            msg.contains("age", true) && msg.contains("restrict", true) -> "Dieses Video ist altersbeschränkt."
            msg.contains("private", true) -> "Dieses Video ist privat."
            msg.contains("not available", true) || msg.contains("unavailable", true) -> "Dieses Video ist nicht verfügbar."
            msg.contains("sign in", true) || msg.contains("bot", true) -> "YouTube blockiert den Zugriff gerade. Bitte später erneut versuchen oder in den Einstellungen einen Proxy eintragen."
            else -> "Video konnte nicht geladen werden. ${msg.take(120)}"
        }
        _now.update { it?.copy(loading = false, error = message) }
        // Details are still null only if applyDetails never ran for this load.
        if (_now.value?.details == null) {
            // auch die Metadaten fehlen: wenigstens die zwischengespeicherten Infos zeigen
            runCatching { YouTubeRepo.cachedInfo(ref.id) }.onSuccess {
                if (it != null) applyDetails(ref, it, null)
            }
        }
    }

    var reportedStartFor: String? = null

    /**
     * Without info the details come from the ref alone, with -1 for subscriber and like counts it
     * does not carry.
     */
    fun applyDetails(ref: VideoRef, info: StreamInfo?, streams: StreamSet?) {
        val d = info?.let {
            VideoDetails(
                title = it.name,
                description = it.description?.content ?: "",
                uploader = it.uploaderName ?: ref.uploader,
                uploaderUrl = it.uploaderUrl ?: ref.uploaderUrl,
                uploaderAvatar = YouTubeRepo.pickImage(it.uploaderAvatars, preferThumb = true),
                subscribers = it.uploaderSubscriberCount,
                viewCount = it.viewCount,
                likeCount = it.likeCount,
                uploadDate = it.textualUploadDate ?: ""
            )
        } ?: VideoDetails(
            title = ref.title, description = "", uploader = ref.uploader,
            uploaderUrl = ref.uploaderUrl, uploaderAvatar = "", subscribers = -1,
            viewCount = ref.viewCount, likeCount = -1, uploadDate = ref.uploadDate
        )
        // An empty result keeps the previous related list, as the copy below shows.
        val related = info?.relatedItems?.mapNotNull(YouTubeRepo::toItem) ?: emptyList()
        // Angaben aus dem echten Abruf übernehmen, das bekannte Vorschaubild bleibt erhalten
        val fullRef = info?.let {
            YouTubeRepo.refFromInfo(it).let { r ->
                r.copy(thumbnail = ref.thumbnail.ifEmpty { r.thumbnail })
            }
        } ?: ref
        _now.update {
            it?.copy(
                video = fullRef,
                details = d,
                related = if (related.isNotEmpty()) related else it.related,
                streams = streams ?: it.streams,
                heights = if (streams != null) {
                    // Offered heights are playable video-only heights plus muxed heights, positive
                    // and distinct; 1080 and 720 adaptive with 360 and 720 muxed give 360, 720,
                    // 1080.
                    val codec = Store.settings.codec
                    (streams.videos.filter { s -> s.videoOnly && StreamSelector.playable(s, codec) }.map { c -> c.height } +
                            streams.videos.filter { s -> !s.videoOnly }.map { s -> s.height })
                        .filter { h -> h > 0 }.distinct().let { list -> if (list.size > 1) list.sorted() else list }
                } else it.heights
            )
        }
        // Only queue entries with a blank title are swapped for the fetched ref.
        _queue.update { q -> q.map { if (it.id == fullRef.id && it.title.isBlank()) fullRef else it } }
        // The same goes for the history entry load made from the ref (a link's carries no title).
        Store.update { a -> a.copy(history = a.history.map { if (it.video.id == fullRef.id && it.video.title.isBlank()) it.copy(video = fullRef) else it }) }

        // Untertitel nach Voreinstellung übernehmen
        val wantLang = Store.settings.subtitleLang
        // Applies only when no subtitle is chosen yet, preferring a manual track over an auto one;
        // the prefix match lets "de" pick "de-DE".
        if (streams != null && wantLang.isNotEmpty() && _now.value?.subtitle == null) {
            val sub = streams.subtitles.filter { !it.auto }
                .firstOrNull { it.lang.startsWith(wantLang) }
                ?: streams.subtitles.firstOrNull { it.lang.startsWith(wantLang) }
            if (sub != null) setSubtitle(sub)
        }
    }

    /** Wählt Video- und Audiospur passend zu Einstellung und Display und startet die Wiedergabe. */
    fun startStreams(ref: VideoRef, streams: StreamSet, startMs: Long) {
        val settings = Store.settings
        // Each created data source is a new ChunkedDataSource, so media goes through Net.client.
        val dataSourceFactory = DataSource.Factory { ChunkedDataSource(true) }
        val hlsUrl = streams.hlsUrl
        val source: MediaSource
        val selection: Selection?

        if (streams.isLive && hlsUrl != null) {
            source = HlsMediaSource.Factory(DefaultHttpDataSource.Factory()
                .setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:153.0) Gecko/20100101 Firefox/153.0"))
                .createMediaSource(MediaItem.Builder()
                    .setUri(hlsUrl)
                    .setMimeType("application/x-mpegURL")
                    .build())
            // Live HLS plays as one stream, so no track selection is recorded.
            selection = null
        } else {
            // A manual height overrides the setting, and the display caps both: quality 2160 on a
            // 1080 display gives 1080.
            val target = manualHeight ?: settings.quality
            val wantedCodec = settings.codec
            // Original-language tracks are preferred; the list is sorted by the keys,
            // mp4 first (SimpleLambda 20), then the highest kbps (21), and the first is used.
            val audio = streams.audios
                .filter { it.original }.ifEmpty { streams.audios }
                .sortedWith(compareBy(SimpleLambda(20) as (AStream) -> Comparable<*>?, SimpleLambda(21) as (AStream) -> Comparable<*>?)).firstOrNull()
            val maxHeight = min(target, maxDisplayHeight)

            // Getrennte Videospuren nur zusammen mit einer Audiospur, sonst kombinierte Streams
            val adaptive = streams.videos.filter { it.videoOnly && StreamSelector.playable(it, wantedCodec) }
            selection = if (adaptive.isNotEmpty() && audio != null) {
                val height = StreamSelector.nearest(maxHeight, adaptive.map { it.height }.distinct())
                // Passed to codecRank; at the chosen height the lowest rank wins, then the highest
                // bitrate.
                val rank = mapOf("av1" to 0, "vp9" to 1, "avc" to 2, "?" to 3)
                val video = adaptive.filter { it.height == height }
                    .sortedWith(compareBy({ StreamSelector.codecRank(it, wantedCodec, rank) }, { -it.bitrate }))
                    .first()
                Selection(video, audio, height)
            } else {
                val muxed = streams.videos.filter { !it.videoOnly }
                if (muxed.isNotEmpty()) {
                    val height = StreamSelector.nearest(maxHeight, muxed.map { it.height }.distinct())
                    // Among muxed streams at the chosen height the highest bitrate wins.
                    val video = muxed.filter { it.height == height }.maxByOrNull { it.bitrate }
                    Selection(video, null, height)
                } else {
                    // Neither adaptive nor muxed video exists, so only audio is played and height
                    // is 0.
                    Selection(null, audio, 0)
                }
            }

            val factory = ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
            // Video URL first, then audio; two sources are merged into one timeline below.
            val uris = listOfNotNull(selection.video?.url, selection.audio?.url)
            val sources = uris.map {
                factory.createMediaSource(
                    MediaItem.Builder().setMediaId(ref.id).setUri(it).build()
                )
            }
            source = if (sources.isEmpty()) {
                // No usable URL and no HLS: this throws and loadFromSources moves to the next
                // source.
                if (hlsUrl == null) error("Keine passende Spur gefunden")
                HlsMediaSource.Factory(DefaultHttpDataSource.Factory()
                    .setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:153.0) Gecko/20100101 Firefox/153.0"))
                    .createMediaSource(MediaItem.Builder()
                        .setUri(hlsUrl)
                        .setMimeType("application/x-mpegURL")
                        .build())
            } else if (sources.size == 1) sources[0] else MergingMediaSource(*sources.toTypedArray())
        }

        // Live streams start at the default position, not at a saved offset.
        exo.setMediaSource(source, if (streams.isLive) C.TIME_UNSET else startMs)
        // The chosen speed carries over from video to video.
        exo.playbackParameters = PlaybackParameters(_speed.value)
        exo.prepare()
        exo.playWhenReady = true
        _now.update {
            it?.copy(loading = false, error = null, streams = streams, selection = selection)
        }
    }

    /**
     * Old cues are cleared at once; null only turns subtitles off.
     */
    fun setSubtitle(subtitle: Subtitle?, translate: Boolean = false) {
        _now.update { it?.copy(subtitle = subtitle, translated = translate) }
        _cues.value = emptyList()
        if (subtitle == null) return

        // Übersetzte Spur: VTT anfordern und ins Deutsche übersetzen lassen
        var url = subtitle.url
        if (translate) {
            // Without fmt, "?fmt=vtt" or "&fmt=vtt" is added depending on whether a query exists;
            // tlang=de is always appended.
            if (!url.contains("fmt=")) url += (if ('?' in url) "&" else "?") + "fmt=vtt"
            url += "&tlang=de"
        }

        // Cues arrive asynchronously and replace the list when loaded.
        scope.launch { loadSubtitles(url) }
    }

    /**
     * Skipped while duration is unknown; positions go out in seconds.
     */
    fun report(end: Boolean) {
        val ref = _now.value?.video ?: return
        val dur = exo.duration
        if (dur <= 0) return
        val pos = exo.currentPosition
        WatchReporter.progress(ref.id, pos / 1000.0, dur / 1000.0, end)
    }

    /** Für den Player: Position sichern ohne laufende Wiedergabe zu stören. */
    fun saveCurrentPosition() {
        // Does nothing before exo is set, for live videos or while duration is unknown.
        if (!::exo.isInitialized) return
        val ref = _now.value?.video ?: return
        if (ref.isLive) return
        val dur = exo.duration
        if (dur <= 0) return
        val pos = exo.currentPosition
        // Finished means within the last 15 s or past 97 %: for 600000 ms that starts at 582000,
        // for 100000 ms at 85000.
        Store.savePosition(ref.id, pos, dur, pos >= dur - 15_000 || pos >= dur * 0.97)
    }

    fun stop() {
        // Saving and reporting must come before _now is cleared, since both read the current
        // video.
        saveCurrentPosition()
        report(end = false)
        WatchReporter.session = null
        loadJob?.cancel()
        exo.stop(); exo.clearMediaItems()
        _now.value = null
        _queue.value = emptyList()
        _cues.value = emptyList()
        _sponsorPrompt.value = null
        _progress.value = Progress()
    }

    fun togglePlay() {
        // An ended video restarts from 0 and an idle player is prepared again before play is
        // toggled.
        if (exo.playbackState == Player.STATE_ENDED) exo.seekTo(0)
        if (exo.playbackState == Player.STATE_IDLE) exo.prepare()
        exo.playWhenReady = !exo.playWhenReady
    }

    fun seekTo(ms: Long) {
        val dur = exo.duration
        // Clamped to 500 ms before the end, so 70000 on a 60000 ms video seeks to 59500; with
        // unknown duration only negatives are clamped.
        exo.seekTo(if (dur > 0) ms.coerceIn(0, dur - 500) else ms.coerceAtLeast(0))
        updateProgress()
    }

    /**
     * One step of the player loop that App runs every 500 ms: it refreshes the progress, stops
     * playback once the sleep timer is due, reports the start of playback to the watch history
     * and then every 20th playing step (10 s) the position, handles SponsorBlock segments by the
     * mode set (skipped once each, or offered through sponsorPrompt) and, when a video has ended,
     * saves it as watched and goes on to the next one if autoplay is on.
     */
    fun onTick() {
        updateProgress()
        val sleep = _sleepAt.value
        if (sleep != null && System.currentTimeMillis() >= sleep) {
            _sleepAt.value = null
            exo.playWhenReady = false
        }
        val np = _now.value ?: return
        if (np.loading) return
        val p = _progress.value
        val id = np.video.id
        if (p.playing && reportedStartFor != id) {
            reportedStartFor = id
            if (Store.settings.reportHistory) WatchReporter.start(id, p.positionMs / 1000.0)
        }
        if (p.playing && ++tick % 20 == 0) {
            saveCurrentPosition()
            report(true)
        }
        val sec = p.positionMs / 1000.0
        val seg = segments.firstOrNull { it.uuid !in skipped && sec >= it.start && sec < it.end }
        if (seg != null && Store.settings.sponsorMode == SponsorMode.SKIP) {
            skipSegment(seg)
            _events.tryEmit("Übersprungen: " + (SponsorBlock.CATEGORY_LABELS[seg.category] ?: seg.category))
        } else {
            _sponsorPrompt.value = seg
        }
        // reportedStartFor is cleared so the end counts once; playing the video again reports anew.
        if (p.ended && reportedStartFor == id) {
            reportedStartFor = null
            saveCurrentPosition()
            report(false)
            if (Store.settings.autoplayNext) next()
        }
    }

    /** The answer to sponsorPrompt: skips the segment it offers, once, as the skipping mode would. */
    fun skipPrompted() {
        val seg = _sponsorPrompt.value ?: return
        _sponsorPrompt.value = null
        skipSegment(seg)
    }

    /** Skips [seg] once: it counts as skipped, and playback goes on at its end. */
    private fun skipSegment(seg: Segment) {
        skipped += seg.uuid
        seekTo((seg.end * 1000).toLong())
    }

    /**
     * coerceAtLeast turns an unknown duration or position into 0 for the UI.
     */
    fun updateProgress() {
        if (!::exo.isInitialized) return
        val pos = exo.currentPosition.coerceAtLeast(0)
        val dur = exo.duration.coerceAtLeast(0)
        val buffered = exo.bufferedPosition.takeIf { it >= 0 } ?: 0
        _progress.value = progressOf(
            position = pos,
            duration = dur,
            bufferedPosition = buffered,
            playing = exo.isPlaying,
            buffering = exo.playbackState == Player.STATE_BUFFERING,
            ended = exo.playbackState == Player.STATE_ENDED
        )
    }
}
