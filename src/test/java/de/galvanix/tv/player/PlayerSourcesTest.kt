package de.galvanix.tv.player

import de.galvanix.tv.Standin
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.VideoRef
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerSourcesTest {
    @After
    fun tearDown() = PlayerRun.tearDown()

    private fun playUntilPlaying(id: String) {
        PlayerManager.play(VideoRef(id, ""))
        assertTrue("$id plays", PlayerRun.until { PlayerRun.playing() })
    }

    private fun requestsFor(id: String) = PlayerRun.log().filter { it.contains("/youtubei/v1/player") ||
        it.contains("/streams/$id") || it.contains("/api/v1/videos/$id") }.map { it.substringBefore('?') }

    @Test
    fun extractorFirstThenPipedThenInvidiousWithResumeAndWatchedState() {
        PlayerRun.setUp()
        AltSources.lastGood = null
        playUntilPlaying("raspiserver")
        assertEquals("NewPipe", PlayerRun.now.streams!!.source)

        // Age-restricted for the extractor's WEB client: Piped plays it.
        Standin.control("reset")
        playUntilPlaying("klettersteg")
        assertTrue(PlayerRun.now.streams!!.source.startsWith("Piped ("))
        assertEquals(listOf("POST https://www.youtube.com/youtubei/v1/player"), requestsFor("klettersteg").take(1))

        // Leaving at 40 s keeps the place; the next start resumes there.
        PlayerManager.seekTo(40_000)
        PlayerManager.stop()
        assertTrue(Store.positionFor("klettersteg")!!.positionMs in 40_000L..41_000L)
        assertFalse(Store.positionFor("klettersteg")!!.finished)
        playUntilPlaying("klettersteg")
        assertTrue(PlayerManager.exo.currentPosition >= 40_000)

        // Leaving near the end marks it watched.
        PlayerManager.seekTo(60_000)
        PlayerManager.stop()
        assertTrue(Store.positionFor("klettersteg")!!.finished)

        // With Piped down too, Invidious plays it, from the start since it was watched.
        Standin.control("reset")
        Standin.control("fail?host=pipedapi&path=/streams/klettersteg&status=503&count=-1")
        playUntilPlaying("klettersteg")
        assertTrue(PlayerRun.now.streams!!.source.startsWith("Invidious ("))
        assertTrue(PlayerManager.exo.currentPosition < 10_000)
        assertEquals(listOf("POST https://www.youtube.com/youtubei/v1/player",
            "GET https://pipedapi.standin.test/streams/klettersteg", "GET https://pipedapi2.standin.test/streams/klettersteg",
            "GET https://invidious.standin.test/api/v1/videos/klettersteg"), requestsFor("klettersteg").distinct())
    }

    @Test
    fun playbackErrorsRetryFreshThenMoveToTheNextSource() {
        PlayerRun.setUp()
        // googlevideo refuses the extractor's streams: one fresh extractor try, then Piped plays.
        Standin.control("fail?host=googlevideo.com&path=/videoplayback&status=403&count=-1")
        playUntilPlaying("gitarrekurs")
        assertTrue(PlayerRun.now.streams!!.source.startsWith("Piped ("))
        assertEquals(listOf("POST https://www.youtube.com/youtubei/v1/player", "POST https://www.youtube.com/youtubei/v1/player"),
            requestsFor("gitarrekurs").filter { "youtubei" in it })

        // The player is closed while the fresh try runs: the video left does not start again.
        PlayerManager.play(VideoRef("brotbacken1", ""))
        assertTrue(PlayerRun.until { PlayerManager.freshRetryDone })
        PlayerManager.stop()
        PlayerRun.until(3_000) { false }
        assertEquals(0, PlayerManager.exo.mediaItemCount)

        // When every source's streams fail the player says so.
        Standin.control("reset")
        Standin.control("fail?path=/videoplayback&status=403&count=-1")
        PlayerManager.play(VideoRef("synthwelle1", ""))
        assertTrue(PlayerRun.until { PlayerManager.now.value?.error != null })
        assertEquals("Wiedergabe fehlgeschlagen (ERROR_CODE_IO_UNSPECIFIED).", PlayerRun.now.error)
        assertFalse(PlayerRun.now.loading)
        assertEquals(3, PlayerManager.sourceIndex)
    }

    @Test
    fun liveVideoPlaysItsHlsPlaylistAndKeepsNoPosition() {
        PlayerRun.setUp()
        // The live HLS source loads through the platform's HTTP stack (the device's proxy), not the app's client.
        Standin.deviceProxy("127.0.0.1", Standin.server.port())
        try { playUntilPlaying("studioradio") } finally { Standin.deviceProxy("", null) }
        // A live answer: no progressive streams, played from its HLS playlist and segments.
        val streams = PlayerRun.now.streams!!
        assertTrue(streams.isLive && streams.videos.isEmpty() && PlayerRun.now.video.isLive)
        val log = PlayerRun.log()
        assertTrue(log.contains("GET ${streams.hlsUrl}"))
        assertTrue(log.any { "videoplayback?id=studioradio" in it && "&sq=" in it })
        // Live keeps no resume position.
        PlayerManager.stop()
        assertNull(Store.positionFor("studioradio"))
    }
}
