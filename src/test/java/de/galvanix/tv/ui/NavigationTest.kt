/*
 * Opens each main tab of MainActivity from the side menu through a Remote that sends D-pad keys,
 * on a 960x540 landscape layout with native graphics. start records the Remote it creates so that
 * close can shut it after the test, even when an assertion has failed. A test opens a tab, checks
 * Nav.current and the visible or focused texts, and returns with backToHome. Only the search and
 * shorts tests call Standin.useProxy. Assertions on focus wait through until, because focus is
 * claimed only after layout, while some texts are checked at once.
 */
package de.galvanix.tv.ui

import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_ENTER
import de.galvanix.tv.Standin
import de.galvanix.tv.data.Store
import de.galvanix.tv.player.PlayerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 2 (with 3, 4, 6, 7, 13 as far as a tab shows them at once): each main tab opens from the side
 * menu with D-pad keys, and Back falls back to Home, which takes the focus again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class NavigationTest {
    private var remote: Remote? = null

    /**
     * The Remote is kept in the field so that close can release it after each test.
     */
    private fun start() = Remote().also { remote = it }

    @After
    fun close() { remote?.close() }

    @Test
    fun searchFindsTheStandinsVideoWhichHomeThenListsAsWatched() {
        Standin.useProxy()
        val r = start()
        r.openTab("Suche")
        assertEquals(Screen.Search, Nav.current)
        assertTrue(r.until { r.focused() == "Suchen" })
        r.type("brot")
        r.press(KEYCODE_ENTER)
        assertTrue(r.until { "Sauerteigbrot ohne Kneten" in r.texts() })
        // The submitted query is stored in the history as soon as the results arrive.
        assertEquals(listOf("brot"), Store.data.value.searchHistory)
        // Down from the field reaches the results; the channel comes first, then its video.
        r.press(KEYCODE_DPAD_DOWN)
        // At most three right presses; the focused label joins the card's title and its channel,
        // so the match has to carry both.
        assertTrue(r.moveTo("Sauerteigbrot ohne Kneten Küchenlabor", KEYCODE_DPAD_RIGHT, 3))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(Nav.playerOpen)
        // Nav.playerOpen is already true at this point; this line waits until the loaded details
        // name the chosen video.
        assertTrue(r.until { PlayerManager.now.value?.details?.title == "Sauerteigbrot ohne Kneten" })
        // Back closes the player first, then leaves the tab; signed out, Home lists what was watched.
        r.press(KEYCODE_BACK)
        // One Back closes only the player; the Search screen stays current beneath it.
        assertFalse(Nav.playerOpen)
        assertEquals(Screen.Search, Nav.current)
        r.backToHome()
        assertTrue(r.until { "Zuletzt angesehen" in r.texts() && "Sauerteigbrot ohne Kneten" in r.texts() })
    }

    @Test
    fun subscriptionsOpenWithTheSignInPromptWhenSignedOut() {
        val r = start()
        r.openTab("Abos")
        assertEquals(Screen.Subs, Nav.current)
        // The prompt text is asserted without waiting, but the focus on its button is awaited,
        // since focus can arrive later than the first frame.
        assertTrue("Mit deinem Google-Konto siehst du hier die neuen Videos deiner Abos." in r.texts())
        assertTrue(r.until { r.focused() == "Mit Google anmelden" })
        r.backToHome()
        // Back on Home leaves the app.
        r.press(KEYCODE_BACK)
        assertTrue(r.activity.isFinishing)
    }

    @Test
    fun shortsOpenWithoutMenuAndPlayTheStandinsShorts() {
        Standin.useProxy()
        val r = start()
        r.openTab("Shorts")
        assertEquals(Screen.Shorts, Nav.current)
        assertTrue(r.until { PlayerManager.now.value?.video?.title?.endsWith("#shorts") == true })
        // No side-menu label is shown, yet some element holds the focus: the Shorts screen takes
        // it itself, without text.
        assertTrue(Remote.MENU.none { it in r.texts() } && r.focused() != null)
        val first = PlayerManager.now.value!!.video.id
        r.press(KEYCODE_DPAD_DOWN)
        // The test only requires a different id, not a particular next short.
        assertTrue(r.until { PlayerManager.now.value?.video?.id != first })
        r.backToHome()
    }

    @Test
    fun libraryOpensWithTheLocalHistory() {
        val r = start()
        r.openTab("Bibliothek")
        assertEquals(Screen.Library, Nav.current)
        // All three texts are awaited together, because the history row can appear after the
        // screen's title.
        assertTrue(r.until { listOf("Bibliothek", "Verlauf", "Mehr mit Anmeldung").all { it in r.texts() } })
        r.backToHome()
    }

    @Test
    fun settingsOpenWithTheirRows() {
        val r = start()
        r.openTab("Einstellungen")
        assertEquals(Screen.Settings, Nav.current)
        assertTrue(listOf("Einstellungen", "Wiedergabe", "Standardqualität").all { it in r.texts() })
        // The first focus lands on the first settings row, whose label joins the setting's name
        // and its current value.
        assertTrue(r.until { r.focused() == "Standardqualität 1080p" })
        r.backToHome()
    }
}
