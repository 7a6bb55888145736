package de.galvanix.tv.player

import de.galvanix.tv.Standin
import de.galvanix.tv.data.SponsorMode
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.ui.AppUi
import de.galvanix.tv.ui.screens.PlaybackSpeedAction
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The player loop's rules (PlayerManager.onTick, which App's loop runs every 500 ms). The tests
 * step it themselves: Robolectric clears the main looper between tests, which ends the loop the
 * JVM's first App started.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerLoopTest {
    @After
    fun tearDown() {
        PlayerRun.tearDown()
        PlaybackSpeedAction(1f)()
        PlayerManager._sleepAt.value = null
        Store.update { it.copy(settings = it.settings.copy(sponsorMode = SponsorMode.SKIP, autoplayNext = true)) }
        AppUi.signedOut()
    }

    private val exo get() = PlayerManager.exo

    private fun tickUntil(done: () -> Boolean) = PlayerRun.until { PlayerManager.onTick(); done() }

    private fun play(id: String, queue: List<String> = listOf(id), startMs: Long? = null) {
        val refs = queue.map { VideoRef(it, "") }
        PlayerManager.play(refs.first { it.id == id }, refs, startMs = startMs)
        assertTrue("$id plays", PlayerRun.until { PlayerRun.playing() && PlayerRun.now.video.id == id })
    }

    /** Plays raspiserver paused at 31 s, inside its sponsor segment (30–45 s), once the segments are in. */
    private fun pausedInSponsorSegment() {
        play("raspiserver", startMs = 31_000)
        exo.pause()
        assertTrue(PlayerRun.until { PlayerManager.segments.isNotEmpty() })
    }

    @Test
    fun sponsorSegmentsBySettingSleepTimerAndSpeed() {
        PlayerRun.setUp()
        val events = mutableListOf<String>()
        val collect = PlayerManager.scope.launch { PlayerManager.events.collect { events += it } }
        pausedInSponsorSegment()
        PlayerManager.onTick()
        assertEquals(45_000L, exo.currentPosition)
        assertTrue(PlayerRun.until { "Übersprungen: Sponsor" in events })
        // Each segment is skipped once: seeking back into it stays there.
        PlayerManager.seekTo(32_000)
        PlayerManager.onTick()
        assertEquals(32_000L, exo.currentPosition)
        collect.cancel()

        // Asking: the segment is offered, not skipped.
        Store.update { it.copy(settings = it.settings.copy(sponsorMode = SponsorMode.ASK)) }
        pausedInSponsorSegment()
        PlayerManager.onTick()
        assertEquals("sponsor", PlayerManager.sponsorPrompt.value?.category)
        assertTrue(exo.currentPosition < 45_000)

        // The sleep timer stops playback once due, not before.
        exo.play()
        PlayerManager._sleepAt.value = System.currentTimeMillis() + 60_000
        PlayerManager.onTick()
        assertTrue(exo.playWhenReady)
        PlayerManager._sleepAt.value = System.currentTimeMillis() - 1
        PlayerManager.onTick()
        assertFalse(exo.playWhenReady)
        assertNull(PlayerManager.sleepAt.value)

        // The chosen speed plays and carries over to the next video.
        PlaybackSpeedAction(1.5f)()
        assertEquals(1.5f, exo.playbackParameters.speed)
        PlayerManager.next()
        assertTrue(PlayerRun.until { PlayerRun.playing() && PlayerRun.now.video.id != "raspiserver" })
        assertEquals(1.5f, exo.playbackParameters.speed)

        // The player is left before raspiserver's segments come in (not cached: they are fetched): they are not taken.
        Store.update { it.copy(sponsorCache = it.sponsorCache - "raspiserver") }
        PlayerManager.play(VideoRef("raspiserver", ""))
        PlayerManager.stop()
        PlayerRun.until(1_000) { false }
        assertTrue(PlayerManager.segments.isEmpty())
    }

    @Test
    fun theEndMarksWatchedAndAutoplayGoesOn() {
        PlayerRun.setUp()
        Store.update { it.copy(settings = it.settings.copy(autoplayNext = false)) }
        play("pastafresca", listOf("pastafresca", "curryabend1"))
        PlayerManager.seekTo(exo.duration)
        assertTrue(tickUntil { PlayerManager.progress.value.ended })
        assertTrue(Store.positionFor("pastafresca")!!.finished)
        repeat(3) { PlayerManager.onTick() }
        assertEquals(0, PlayerManager.index.value)

        Store.update { it.copy(settings = it.settings.copy(autoplayNext = true)) }
        play("pastafresca", listOf("pastafresca", "curryabend1"))
        PlayerManager.seekTo(exo.duration)
        assertTrue(tickUntil { PlayerManager.index.value == 1 })
        assertTrue(PlayerRun.until { PlayerRun.playing() && PlayerRun.now.video.id == "curryabend1" })
    }

    @Test
    fun historyReportCarriesTheVideoAndLinksGetTheirTitle() {
        PlayerRun.setUp()
        AppUi.signIn()

        // As from a link: the ref has no title.
        play("tastaturbau")
        assertTrue(tickUntil { Standin.control("state").contains("\"history\":{\"tastaturbau\"") })
        assertEquals("Mechanische Tastatur selbst bauen", Store.data.value.history.first().video.title)
    }
}
