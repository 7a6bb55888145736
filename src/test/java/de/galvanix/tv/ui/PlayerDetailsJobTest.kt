package de.galvanix.tv.ui

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
import de.galvanix.tv.Standin
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.player.PlayerRun
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 10, signed in: a chapter of the details seeks; the controls' watch later and subscribe reach the account. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class PlayerDetailsJobTest {
    private var remote: Remote? = null

    @After
    fun close() { remote?.close(); PlayerRun.tearDown(); AppUi.signedOut() }

    private fun at(ms: Long) = PlayerManager.exo.currentPosition in ms..ms + 1_500

    private fun state() = Standin.control("state")

    @Test
    fun detailsChapterSeeksAndControlsSaveAndUnsubscribe() {
        PlayerRun.setUp()
        AppUi.online()
        AppUi.signIn()
        val r = Remote(AppUi.view("https://www.youtube.com/watch?v=raspiserver&t=60")).also { remote = it }
        assertTrue(r.until(30_000) { PlayerRun.playing() && PlayerRun.now.video.id == "raspiserver" })
        // Paused, so the position stays where a choice puts it; the account state of the video is loaded.
        r.press(KEYCODE_MEDIA_PLAY_PAUSE)
        assertTrue(r.until { PlayerRun.log().any { "get_add_to_playlist" in it } })
        val chapters = "Kapitel"
        fun controls(label: String) {
            r.press(KEYCODE_DPAD_CENTER)
            assertTrue(r.until { r.focused() == "Abspielen" } && r.moveTo(label, KEYCODE_DPAD_RIGHT, 20))
        }
        fun details() {
            controls("Details")
            r.press(KEYCODE_DPAD_CENTER)
            assertTrue(r.until { chapters in r.texts() && r.focused() == "Kanal" })
        }
        // A chapter row seeks to its start and closes the details.
        details()
        assertTrue(r.moveTo("1:30   Backups", KEYCODE_DPAD_DOWN, 10))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { at(90_000) && chapters !in r.texts() })
        // Watch later adds the video to the account's list; the uploader (subscribed) is unsubscribed.
        controls("Später ansehen")
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { Regex("\"WL\":\\{[^}]*\"videos\":\\[\"raspiserver\"").containsMatchIn(state()) })
        assertTrue(state().contains("UCbitwerk") && r.moveTo("Abonniert", KEYCODE_DPAD_RIGHT))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { !state().contains("UCbitwerk") && PlayerRun.log().any { "subscription/unsubscribe" in it } })
        assertTrue(r.until { "Abonnieren" in r.texts() || r.focused() == "Abonnieren" })
    }
}
