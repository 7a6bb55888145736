package de.galvanix.tv.ui

import android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
import de.galvanix.tv.data.Store
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.player.PlayerRun
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 10: with a German track chosen, the caption shown is the cue active at the playing position.
 * Its own class (own JVM): run before PlayerJobTest's test in the same process, that test's
 * SponsorBlock offer never showed (alone it passes), as with the link tests' split.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class PlayerCaptionTest {
    private var remote: Remote? = null

    @After
    fun close() { remote?.close(); PlayerRun.tearDown() }

    @Test
    fun captionFollowsThePosition() {
        PlayerRun.setUp()
        AppUi.online()
        Store.update { it.copy(settings = it.settings.copy(subtitleLang = "de")) }
        val r = Remote(AppUi.view("https://www.youtube.com/watch?v=brotbacken1")).also { remote = it }
        assertTrue(r.until(30_000) { PlayerRun.playing() && PlayerManager.cues.value.isNotEmpty() })
        r.press(KEYCODE_MEDIA_PLAY_PAUSE)
        PlayerManager.seekTo(13_500)
        assertTrue(r.until { "Der Vorteig – Sekunde 12" in r.texts() && "Willkommen bei Küchenlabor!" !in r.texts() })
        PlayerManager.seekTo(1_000)
        assertTrue(r.until { "Willkommen bei Küchenlabor!" in r.texts() && r.texts().none { "Sekunde" in it } })
    }
}
