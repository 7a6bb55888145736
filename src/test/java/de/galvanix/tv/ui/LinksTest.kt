/*
 * Starts MainActivity on a 1280x720 television configuration with link intents and checks where
 * playback begins, or that nothing changes. Before each test, setUp resets navigation, routes
 * requests through Standin's proxy and sets the app online. Each test then calls AppUi.start with
 * an intent from AppUi.view or AppUi.share and inspects Nav and PlayerManager. playsFrom polls
 * until the given video has streams and the player's position sits in a five-second window from
 * the expected start.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.Standin
import de.galvanix.tv.player.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 12: links shared to the app or opened with it, as MainActivity receives them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class LinksTest {
    @Before
    fun setUp() {
        AppUi.resetNav()
        Standin.useProxy()
        AppUi.online()
    }

    /**
     * The window is half-open: for t=60 the position must lie from 60 000 to 64 999 ms, which
     * leaves playback time to run on after the seek before the check is met.
     */
    private fun playsFrom(id: String, ms: Long) = AppUi.waitFor {
        val now = PlayerManager.now.value
        now?.video?.id == id && now.streams != null && PlayerManager.exo.currentPosition in ms until ms + 5_000
    }

    @Test
    fun videoLinkPlaysFromItsStartTime() {
        AppUi.start(AppUi.view("https://www.youtube.com/watch?v=raspiserver&t=60"))
        assertTrue(Nav.playerOpen)
        assertTrue(playsFrom("raspiserver", 60_000))
        // Shared text with a short link in it; "t=45s" counts as seconds.
        AppUi.resetNav()
        // Navigation is reset first, so that this second link starts from Home and not from the
        // first video's open player.
        AppUi.start(AppUi.share("Schau mal: https://youtu.be/linuxtipps1?t=45s"))
        assertTrue(playsFrom("linuxtipps1", 45_000))
    }

    @Test
    fun otherLinksAndTextsChangeNothing() {
        // Each intent should be left alone: a watch link on a host other than youtube.com, text
        // without any link, and a YouTube link that names no video, playlist or channel.
        for (intent in listOf(
            AppUi.view("https://example.org/watch?v=raspiserver"),
            AppUi.share("kein Link, nur Text"),
            AppUi.share("https://www.youtube.com/feed/trending"),
        )) {
            AppUi.start(intent)
            // These checks run after every single start, so one intent that is wrongly acted on
            // fails here, before the next intent is tried.
            assertEquals(Screen.Home, Nav.current)
            assertFalse(Nav.playerOpen)
            assertNull(PlayerManager.now.value)
        }
    }
}
