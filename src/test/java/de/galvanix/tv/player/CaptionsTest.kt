package de.galvanix.tv.player

import de.galvanix.tv.data.Store
import de.galvanix.tv.data.VideoRef
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CaptionsTest {
    @After
    fun tearDown() = PlayerRun.tearDown()

    @Test
    fun subtitleLanguageSettingLoadsTimedCues() {
        PlayerRun.setUp()
        Store.update { it.copy(settings = it.settings.copy(subtitleLang = "de")) }
        PlayerManager.play(VideoRef("brotbacken1", ""))
        assertTrue(PlayerRun.until { PlayerManager.cues.value.isNotEmpty() })
        // The written German track wins over the automatic one.
        assertEquals(Subtitle("de", "Deutsch", PlayerRun.now.subtitle!!.url, false), PlayerRun.now.subtitle)
        val cues = PlayerManager.cues.value
        assertEquals(24, cues.size) // 96 s in 4 s steps
        assertEquals(Cue(0, 4_000, "Willkommen bei Küchenlabor!"), cues[0])
        assertEquals(Cue(12_000, 16_000, "Der Vorteig – Sekunde 12"), cues[3])
        assertEquals("Der Vorteig – Sekunde 12", Captions.at(13_500, cues))
        assertEquals("", Captions.at(96_000, cues))
        // The player is left before the track's cues come in: they are not shown.
        PlayerManager.setSubtitle(PlayerRun.now.subtitle)
        PlayerManager.stop()
        PlayerRun.until(1_000) { false }
        assertTrue(PlayerManager.cues.value.isEmpty())
    }

    @Test
    fun automaticCaptionsLoseTagsAndRepeatedLines() {
        PlayerRun.setUp()
        val base = "https://www.youtube.com/api/timedtext?v=brotbacken1"
        // Rolling automatic captions with word timing tags: tags stripped, the repeated line cut.
        val auto = runBlocking { Captions.load("$base&lang=en&kind=asr&fmt=vtt") }
        assertEquals(Cue(0, 4_000, "we are in \"Einleitung\" at second 0"), auto[0])
        assertEquals(Cue(4_000, 8_000, "we are in \"Einleitung\" at second 4"), auto[1])
        assertEquals(Cue(12_000, 16_000, "we are in \"Der Vorteig\" at second 12"), auto[3])
        assertFalse(auto.any { '<' in it.text || '\n' in it.text })
        // Two cues overlap: both lines show, the older on top.
        assertEquals("A\nB", Captions.at(4_500, listOf(Cue(1_000, 5_000, "A"), Cue(3_000, 6_000, "B"))))
        // Without a format the app asks for WebVTT (the service would answer XML otherwise).
        val plain = runBlocking { Captions.load("$base&lang=de") }
        assertEquals(Cue(4_000, 8_000, "Einleitung – Sekunde 4"), plain[1])
        assertTrue(PlayerRun.log().any { it.endsWith("timedtext?v=brotbacken1&lang=de&fmt=vtt") })
    }
}
