/*
 * Drives the settings tab of MainActivity with remote keys through Remote and checks
 * Store.settings after each change. A restart is then simulated by clearing Store._data and
 * running App.onCreate again, which must bring the same values back from the saved file. The
 * Remote extensions below do the common steps: open walks down to a row and presses center, pick
 * and enter finish a choice or text dialog and wait until it has closed, and corner samples the
 * window's background. The restart check has to come after close, since close stops the activity
 * and onStop saves.
 */
package de.galvanix.tv.ui

import android.view.KeyEvent.KEYCODE_DEL
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_MOVE_END
import de.galvanix.tv.App
import de.galvanix.tv.Standin
import de.galvanix.tv.data.AppData
import de.galvanix.tv.data.CodecPref
import de.galvanix.tv.data.ProxyType
import de.galvanix.tv.data.Settings
import de.galvanix.tv.data.SponsorMode
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.ThemeChoice
import de.galvanix.tv.ui.theme.DefaultPalette
import de.galvanix.tv.ui.theme.NeonPalette
import de.galvanix.tv.ui.jvm.colorOf
import androidx.compose.ui.graphics.toArgb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 13: settings rows act on the remote's keys, and AppData keeps their values across a restart. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class SettingsTest {
    @Test
    fun shortsToggleIsSavedAndSurvivesARestart() {
        val r = Remote()
        try {
            r.openTab("Einstellungen")
            assertTrue(Store.settings.showShorts)
            assertTrue(r.moveTo("Shorts anzeigen", KEYCODE_DPAD_DOWN, 20))
            // Three presses leave showShorts false, unlike its starting true, so after the restart
            // a false can only come from the saved file.
            r.press(KEYCODE_DPAD_CENTER)
            assertFalse(Store.settings.showShorts)
            r.press(KEYCODE_DPAD_CENTER)
            assertTrue(Store.settings.showShorts)
            r.press(KEYCODE_DPAD_CENTER)
            assertFalse(Store.settings.showShorts)
        } finally {
            r.close() // onStop saves
        }
        // A restart: the process forgets its data, and App.onCreate reads app_data.json again.
        Store._data.value = AppData()
        (RuntimeEnvironment.getApplication() as App).onCreate()
        assertFalse(Store.settings.showShorts)
    }

    @Test
    fun lastRowReloadsTheSettingsFileAndSaysSoInAToastThatHidesAgain() {
        Standin.useProxy()
        val r = Remote()
        try {
            r.openTab("Einstellungen")
            assertTrue(r.moveTo("Einstellungsdatei neu laden", KEYCODE_DPAD_DOWN, 50))
            r.press(KEYCODE_DPAD_CENTER)
            // The first wait has the default 15 s for the toast to appear; the second gives it 6 s
            // to go away again.
            assertTrue(r.until { "Einstellungsdatei geladen" in r.texts() })
            assertTrue(r.until(6_000) { "Einstellungsdatei geladen" !in r.texts() })
        } finally {
            r.close()
        }
    }

    /** Moves down the list to the row whose label starts with [label] and opens it. */
    private fun Remote.open(label: String) {
        // Matches by prefix because focused() joins every text of the row, so a row with a value
        // reads like "Proxy-Port 8080". At most 60 steps down, 250 ms each, before giving up.
        repeat(60) { if (focused()?.startsWith(label) == true) return press(KEYCODE_DPAD_CENTER); pressFor(250, KEYCODE_DPAD_DOWN) }
        throw AssertionError("no row $label, focus: ${focused()}")
    }

    /**
     * A pixel two in from the bottom right corner, where the window's background shows, compared
     * below with a palette's bg colour.
     */
    private fun Remote.corner() = screen().let { it.getPixel(it.width - 2, it.height - 2) }

    /** In the open choice dialog, picks [option]. */
    private fun Remote.pick(option: String) {
        // The option can lie above or below the current one, so down is tried first, then up.
        assertTrue(option, moveTo(option, KEYCODE_DPAD_DOWN, 8) || moveTo(option, KEYCODE_DPAD_UP, 8))
        press(KEYCODE_DPAD_CENTER)
        assertTrue(until { dialog() == null })
    }

    /** In the open text dialog, replaces the text with [text] and presses OK. */
    private fun Remote.enter(text: String) {
        assertTrue(until { dialog() != null && focused() != null })
        // End, then 16 deletes, clears at most 16 characters of the old value.
        press(KEYCODE_MOVE_END); repeat(16) { pressFor(30, KEYCODE_DEL) }
        type(text)
        // Down leaves the text field for the buttons; OK is at most two steps to the right.
        press(KEYCODE_DPAD_DOWN)
        assertTrue("${texts()} ${focused()}", moveTo("OK", KEYCODE_DPAD_RIGHT, 2))
        press(KEYCODE_DPAD_CENTER)
        assertTrue(until { dialog() == null })
    }

    @Test
    fun everyRowSavesWhatIsChosenAndAPortThatIsNoNumberIsNotTaken() {
        val before = Store.data.value
        // Starts from a fresh install's settings; the data from before is put back at the end of
        // the test.
        Store._data.value = AppData() // settings as a fresh install has them
        val r = Remote()
        val expected = Settings(quality = 720, codec = CodecPref.AUTO, subtitleLang = "de", sponsorMode = SponsorMode.ASK,
            sponsorCategories = listOf("sponsor", "selfpromo", "interaction", "intro"), showDislikes = false, hideWatched = true,
            theme = ThemeChoice.NEON, proxyEnabled = true, proxyType = ProxyType.SOCKS, proxyHost = "10.0.0.2", proxyPort = 3128)
        try {
            r.openTab("Einstellungen")
            r.open("Standardqualität"); r.pick("720p")
            r.open("Videoformat"); r.pick(CodecPref.AUTO.label)
            r.open("Untertitel automatisch"); r.pick("Deutsch")
            r.open("SponsorBlock-Modus"); r.pick("Nachfragen")
            // For toggle rows, opening presses center once, which flips the value; expected holds
            // the flipped states, here "intro" among the categories.
            r.open("   Intro überspringen")
            r.open("Dislikes anzeigen")
            r.open("Gesehene Videos ausblenden")
            // Still the default design before Neon is picked.
            assertEquals(colorOf(DefaultPalette.bg).toArgb(), r.corner())
            r.open("Design"); r.pick("Neon")
            assertTrue(r.until { r.corner() == colorOf(NeonPalette.bg).toArgb() }) // the screen takes the theme's colours at once
            r.open("Proxy benutzen")
            r.open("Proxy-Typ"); r.pick("SOCKS")
            r.open("Proxy-Adresse"); r.enter(" 10.0.0.2 ")
            // "80a" is no number and "80800" is refused as well: both leave the port at 8080.
            r.open("Proxy-Port"); r.enter("80a")
            assertEquals(8080, Store.settings.proxyPort)
            r.open("Proxy-Port"); r.enter("80800")
            assertEquals(8080, Store.settings.proxyPort)
            r.open("Proxy-Port"); r.enter("3128")
            assertEquals(expected, Store.settings)
            r.open("Installierte Version")
            // Pressing center on the version row leaves its label as it was.
            assertEquals("Installierte Version 1.0", r.focused())
        } finally {
            r.close() // onStop saves
        }
        // Same restart as in the first test, now for every row's value.
        Store._data.value = AppData()
        (RuntimeEnvironment.getApplication() as App).onCreate()
        assertEquals(expected, Store.settings)
        Store._data.value = before
    }
}
