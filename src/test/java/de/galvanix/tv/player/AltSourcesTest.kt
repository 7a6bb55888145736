package de.galvanix.tv.player

import de.galvanix.tv.Standin
import de.galvanix.tv.config.RemoteConfig
import de.galvanix.tv.data.VideoRef
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AltSourcesTest {
    @After
    fun tearDown() {
        Standin.control("remote-config", "DELETE")
        runBlocking { RemoteConfig.refresh() }
        PlayerRun.tearDown()
    }

    /** The remote config names [source] as the only one; the player then loads through AltSources. */
    private fun only(source: String) {
        // The posted config replaces the default source order, so the player tries only [source].
        Standin.control("remote-config", "POST", """{"sources":["$source"],"pipedInstances":["https://pipedapi.standin.test"],
            "invidiousInstances":["https://invidious.standin.test"],"loadPublicInstanceLists":true}""")
        runBlocking { RemoteConfig.refresh() }
        // Checks that the refresh really took the posted sources, so a stale config cannot pass
        // the test.
        assertEquals(listOf(source), RemoteConfig.current.sources)
    }

    private fun play(id: String): StreamSet {
        PlayerManager.play(VideoRef(id, ""))
        // Loading false means streams arrived or an error was set, so the non-null assertion below
        // can still throw.
        assertTrue(PlayerRun.until { PlayerManager.now.value?.loading == false })
        return PlayerRun.now.streams!!
    }

    @Test
    fun failingInstanceFallsThroughToTheNext() {
        PlayerRun.setUp()
        // Cleared so the first lookup does not depend on an instance remembered from an earlier
        // test.
        AltSources.lastGood = null
        only("piped")
        val piped = play("huettentour")
        assertEquals("Piped (pipedapi.standin.test)", piped.source)
        // The trailing 360 is the muxed stream, listed after the video-only heights.
        assertEquals(listOf(144, 360, 720, 360), piped.videos.map { it.height })
        assertEquals(listOf(48, 128), piped.audios.map { it.kbps })
        assertEquals(listOf("de" to false, "en" to true), piped.subtitles.map { it.lang to it.auto })
        assertEquals(listOf(0L, 35_000L, 70_000L), piped.chapters.map { it.startMs })
        assertTrue(piped.videos.all { it.url.startsWith("https://pipedproxy.standin.test/videoplayback?id=huettentour") })

        // The first instance fails once: the second answers, and is asked first from then on.
        Standin.control("fail?host=pipedapi.standin.test&path=/streams/&status=503&count=1")
        // A count of 1 fails only the first request, so this shows the switch to the next
        // instance.
        assertEquals("Piped (pipedapi2.standin.test)", play("huettentour").source)
        // A different video still goes to the second instance, which shows that the one that
        // answered is asked first.
        assertEquals("Piped (pipedapi2.standin.test)", play("tastaturbau").source)

        only("invidious")
        Standin.control("fail?host=invidious.standin.test&path=/api/v1/videos/&status=503&count=1")
        val inv = play("huettentour")
        assertEquals("Invidious (invidious2.standin.test)", inv.source)
        // Relative addresses are joined to the instance that answered.
        assertTrue(inv.videos.all { it.url.startsWith("https://invidious2.standin.test/videoplayback?id=huettentour") })
        assertEquals(listOf(144, 360, 720, 360), inv.videos.map { it.height })
        // Only the last stream carries audio, matching Piped's order above.
        assertEquals(listOf(false, false, false, true), inv.videos.map { !it.videoOnly })
        assertEquals(listOf("de" to false, "en" to true), inv.subtitles.map { it.lang to it.auto })
        assertTrue(inv.subtitles[0].url.startsWith("https://invidious2.standin.test/api/v1/captions/huettentour"))
        // Exactly one failed request to the first instance, then one to the second, with no
        // further retries.
        assertEquals(listOf("GET https://invidious.standin.test/api/v1/videos/huettentour?local=true",
            "GET https://invidious2.standin.test/api/v1/videos/huettentour?local=true"),
            PlayerRun.log().filter { "/api/v1/videos/" in it })
    }
}
