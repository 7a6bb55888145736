/*
 * Reports playback to YouTube so videos show up in the watch history. start asks the player
 * endpoint for tracking URLs in the background, sends one playback-started ping, and stores a
 * Session. progress then sends watchtime pings with the same cpn. The single shared session is
 * replaced by each start, and progress calls that arrive before start's coroutine has stored it
 * are dropped.
 */
package de.galvanix.tv.account

import android.util.Log

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

/**
 * Meldet Wiedergabe an YouTube, damit Videos im Verlauf landen.
 *
 * Vorgehen: /player → playbackTracking.videostatsPlaybackUrl (einmal
 * „Wiedergabe gestartet“), derselbe cpn danach per videostatsWatchtimeUrl
 * mit der bis dahin erreichten Position.
 */
object WatchReporter {

    /**
     * SupervisorJob keeps one failed request from cancelling other pending reports.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Volatile because start writes it on an IO thread while progress reads it from the caller's
     * thread.
     */
    @Volatile var session: Session? = null

    class Session(
        val videoId: String,
        val watchtimeUrl: String,
        val cpn: String,
        var lastReportedSec: Double
    )

    /** Startet eine Verlaufs-Meldung für dieses Video. */
    fun start(videoId: String, startSec: Double) {
        scope.launch {
            try {
                val body = InnerTube.post("player") {
                    // The fields below, read as one JSON object, form the request body.
                    Json.parseToJsonElement("{" +
                    """"videoId":${q(videoId)},"playbackContext":{"contentPlaybackContext"
                       :{"html5Preference":"HTML5_PREF_WANTS","vis":0,
                       "referer":"https://www.youtube.com/tv"}},"contentCheckOk":true,"racyCheckOk":true"""
                    + "}").jsonObject.forEach { (k, v) -> put(k, v) }
                }
                val tracking = body.o("playbackTracking")
                // Without a playback URL no session is stored, so progress for this video finds no
                // matching session and sends nothing.
                val stats = tracking.path("videostatsPlaybackUrl", "baseUrl").str() ?: return@launch
                val watch = tracking.path("videostatsWatchtimeUrl", "baseUrl").str().orEmpty()
                // cpn: 16 zufällige Zeichen
                val cpn = (1..16).map { "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_".random() }.joinToString("")
                // Stored before the started ping, so watchtime reports still work if that ping
                // fails.
                session = Session(videoId, watch, cpn, startSec)
                InnerTube.get(
                    stats + (if ('?' in stats) "&" else "?") + "ver=2&cpn=$cpn&fs=0&rt=0.0" +
                        "&cmt=${fmt(startSec)}&el=leanback"
                )
            } catch (e: Throwable) {
                // Failures are only logged, and a session set before the failure stays active.
                Log.w("WatchReporter", "Verlauf konnte nicht gemeldet werden", e)
            }
        }
    }

    /** Meldet die erreichte Position für das laufende Video. */
    fun progress(videoId: String, positionSec: Double, durationSec: Double, playing: Boolean) {
        val s = session ?: return
        if (s.videoId != videoId) return
        // The interval runs from the last reported position to now. For example, after a report at
        // 10.0, a position of 25.5 sends st=10.000 and et=25.500.
        val st = s.lastReportedSec
        // Updated before launching, so the next call starts its interval here even if this request
        // is still running.
        s.lastReportedSec = positionSec
        scope.launch {
            try {
                InnerTube.get(
                    s.watchtimeUrl + (if ('?' in s.watchtimeUrl) "&" else "?") +
                        "ver=2&cpn=${s.cpn}&cmt=${fmt(positionSec)}&st=${fmt(st)}&et=${fmt(positionSec)}" +
                        "&len=${fmt(durationSec)}&state=${if (playing) "playing" else "paused"}" +
                        "&el=leanback&fs=1&volume=100&muted=0"
                )
            } catch (e: Throwable) { /* Fehler beim Melden werden ignoriert */ }
        }
    }

    /** Formatiert Sekunden mit 3 Nachkommastellen und Punkt, negative Werte als 0. */
    private fun fmt(d: Double): String =
        String.format(Locale.US, "%.3f", d.coerceAtLeast(0.0))
}
