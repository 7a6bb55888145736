package de.galvanix.tv.ui

import de.galvanix.tv.Standin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 12: playlist and channel links. Its own class, so its own process: a player screen left open
 * by an earlier test of the same process can have its wake-up post to Compose's UI dispatcher
 * dropped when Robolectric empties the main looper between tests, and no later effect runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class ListLinksTest {
    @Before
    fun setUp() {
        AppUi.resetNav()
        Standin.useProxy()
        AppUi.online()
    }

    @Test
    fun playlistAndChannelLinksOpenTheirScreens() {
        val playlist = Remote(AppUi.view("https://www.youtube.com/playlist?list=PLbitwerkWerkstatt"))
        assertEquals(Screen.Playlist("PLbitwerkWerkstatt", ""), Nav.current)
        assertFalse(Nav.playerOpen)
        // The title comes from the stand-in's playlist.
        assertTrue(playlist.until { "Werkstatt" in playlist.texts() })
        playlist.close()

        AppUi.resetNav()
        AppUi.start(AppUi.share("https://www.youtube.com/@bergfunk"))
        assertEquals(Screen.Channel("https://www.youtube.com/@bergfunk", ""), Nav.current)
        // Back on Home, a configuration change recreates the activity: the link is not opened again.
        Nav.back()
        AppUi.recreate()
        assertEquals(Screen.Home, Nav.current)
    }
}
