package de.galvanix.tv.ui

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
import android.view.KeyEvent.KEYCODE_MEDIA_NEXT
import android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
import android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS
import de.galvanix.tv.data.SponsorMode
import de.galvanix.tv.data.Store
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.player.PlayerRun
import de.galvanix.tv.ui.screens.SpriteCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 10: a linked video plays in the player screen, driven by the remote. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class PlayerJobTest {
    private var remote: Remote? = null

    @After
    fun close() { remote?.close(); PlayerRun.tearDown() }

    private val exo get() = PlayerManager.exo

    private fun playing(r: Remote, id: String) = r.until(30_000) { PlayerRun.playing() && PlayerRun.now.video.id == id }

    private fun commentRequests() = PlayerRun.log().count { it.startsWith("POST https://www.youtube.com/youtubei/v1/next") }

    /** Comment rows passed on the way down (their labels start with the author's handle). */
    private val seen = mutableSetOf<String>()

    /** Moves down through the details until the focus is on "Weitere Kommentare". */
    private fun downToMore(): Boolean {
        repeat(40) {
            val f = remote!!.focused().orEmpty()
            if (f == "Weitere Kommentare") return true
            if (f.startsWith("@")) seen += f.substringBefore(' ')
            remote!!.pressFor(300, KEYCODE_DPAD_DOWN)
        }
        return false
    }

    @Test
    fun linkPlaysAndTheRemoteDrivesPlayerQueueAndDetails() {
        PlayerRun.setUp()
        AppUi.online()
        val r = Remote(AppUi.view("https://www.youtube.com/watch?v=raspiserver&t=60")).also { remote = it }
        assertTrue(playing(r, "raspiserver"))
        // The chosen video stream is the one loaded.
        val url = PlayerRun.now.selection!!.video!!.url
        assertTrue(PlayerRun.log().any { it.startsWith("POST $url&rn=") })

        r.press(KEYCODE_MEDIA_PLAY_PAUSE)
        assertFalse(exo.playWhenReady)
        // Fast-forward (paused): a 10 s step, shown with the storyboard frame of its target.
        SpriteCache.cache.evictAll() // sprites stay cached across tests in one JVM
        val from = exo.currentPosition
        r.press(KEYCODE_MEDIA_FAST_FORWARD)
        assertTrue(r.until { SpriteCache.cache.size() > 0 && exo.currentPosition in from + 9_000..from + 10_500 })
        r.press(KEYCODE_MEDIA_PLAY_PAUSE)
        assertTrue(exo.playWhenReady)
        // Center opens the controls (with the stand-in's like and dislike counts) on play/pause; center pauses.
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { r.focused() == "Pause" })
        assertTrue(r.texts().containsAll(listOf("71.300", "1.500")))
        r.press(KEYCODE_DPAD_CENTER)
        assertFalse(exo.playWhenReady)
        // Up to the seek bar, right: one 10 s step once the keys rest.
        val at = exo.currentPosition
        r.press(KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT)
        assertTrue(r.until { exo.currentPosition in at + 9_000..at + 10_500 })

        // Next at the queue's end appends a similar video; previous goes back and resumes.
        r.press(KEYCODE_MEDIA_NEXT)
        assertTrue(r.until(30_000) { PlayerManager.index.value == 1 && PlayerRun.playing() })
        assertEquals(2, PlayerManager.queue.value.size)
        r.press(KEYCODE_MEDIA_PREVIOUS)
        assertTrue(playing(r, "raspiserver"))
        assertTrue(exo.currentPosition >= at + 9_000)

        // Asking SponsorBlock mode: inside the sponsor segment (30–45 s) the player offers it; select skips it.
        Store.update { it.copy(settings = it.settings.copy(sponsorMode = SponsorMode.ASK)) }
        PlayerManager.seekTo(31_000)
        val offer = "Abschnitt überspringen? Sponsor – OK"
        assertTrue(r.until { offer in r.texts() })
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { exo.currentPosition >= 45_000 && offer !in r.texts() })

        // Details (from the controls, paused so that it does not end and go on): title, then the comments page by page.
        r.press(KEYCODE_MEDIA_PLAY_PAUSE)
        assertTrue(r.until { "Details" !in r.texts() })
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { r.focused() == "Abspielen" } && r.moveTo("Details", KEYCODE_DPAD_RIGHT, 20))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { "Raspberry Pi als Heimserver" in r.texts() })
        assertTrue(r.moveTo("Kommentare laden", KEYCODE_DPAD_DOWN, 30))
        var asked = commentRequests()
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { commentRequests() > asked } && downToMore())
        assertEquals(5, seen.size)
        asked = commentRequests()
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { commentRequests() > asked } && downToMore())
        assertEquals(10, seen.size)
    }
}
