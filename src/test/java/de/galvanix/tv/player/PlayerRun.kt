package de.galvanix.tv.player

import androidx.media3.common.Player
import de.galvanix.tv.Standin
import de.galvanix.tv.config.RemoteConfig
import de.galvanix.tv.data.Store
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Test helper for the player: the app's ExoPlayer runs on the main looper with Robolectric's
 * clock, so the clock moves on in 50 ms steps while background loading comes back.
 */
object PlayerRun {
    /** Points the app at the stand-in and loads its remote config (sources and instances). */
    fun setUp() {
        Standin.useProxy()
        runBlocking { RemoteConfig.refresh() }
    }

    /** Runs the main looper, moving the clock, until [done] holds or [ms] of real time pass. */
    fun until(ms: Long = 60_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    val now: NowPlaying get() = PlayerManager.now.value!!

    /** The video has streams and the player plays them. */
    fun playing(): Boolean = PlayerManager.now.value?.loading == false &&
        PlayerManager.exo.playbackState == Player.STATE_READY && PlayerManager.exo.isPlaying

    /** Stops playback and lets the player's messages settle, so the next test starts clean. */
    fun tearDown() {
        if (PlayerManager.hasExo && PlayerManager.now.value != null) PlayerManager.stop()
        until(500) { false }
        Store.update { it.copy(settings = it.settings.copy(quality = 1080, subtitleLang = "")) }
    }

    /** Requests the stand-in answered since its last reset, as "METHOD url" lines. */
    fun log(): List<String> = Regex("\"method\":\"(\\w+)\",\"url\":\"([^\"]+)\"")
        .findAll(Standin.control("log")).map { "${it.groupValues[1]} ${it.groupValues[2]}" }.toList()
}
