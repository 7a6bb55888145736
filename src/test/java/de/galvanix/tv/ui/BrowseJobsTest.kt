package de.galvanix.tv.ui

import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_ENTER
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.Player
import de.galvanix.tv.Standin
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.ui.screens.submitSearch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Jobs 4, 6, 8 and 9 through MainActivity with the remote's keys, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class BrowseJobsTest {
    private var remote: Remote? = null

    @Before
    fun setUp() {
        AppUi.signedOut()
        Standin.useProxy()
        AppUi.online()
    }

    @After
    fun close() {
        remote?.close()
        AppUi.signedOut()
    }

    private fun start(url: String? = null): Remote {
        remote?.close()
        return Remote(url?.let { AppUi.view(it) }).also { remote = it }
    }

    private fun Remote.shows(vararg titles: String) = until { titles.all { it in texts() } }
        .also { if (!it) println("${Nav.current} shows ${texts()}, focused: ${focused()}") }

    private fun Remote.go(label: String, code: Int) = moveTo(label, code)
        .also { if (!it) println("${Nav.current}: no $label, focused: ${focused()} in ${texts()}") }

    /** One key press that moves the focus to [label]. */
    private fun Remote.step(code: Int, label: String) = press(code).let { until { focused() == label } }
        .also { if (!it) println("${Nav.current}: no $label, focused: ${focused()} in ${texts()}") }

    /** The stand-in account's list [key] ("subscriptions", or a playlist's "videos"), as its state shows it. */
    private fun account(key: String, after: String = "") =
        Regex("$after[^]]*?\"$key\":\\[([^]]*)]").find(Standin.control("state"))!!.groupValues[1]

    @Test
    fun searchSuggestsPagesAndKeepsItsHistory() {
        val r = start()
        r.openTab("Suche")
        assertTrue(r.until { r.focused() == "Suchen" })
        // An empty search does nothing.
        r.press(KEYCODE_ENTER)
        assertEquals(emptyList<String>(), Store.data.value.searchHistory)
        r.type("ein")
        r.press(KEYCODE_ENTER)
        assertTrue(r.shows("Klangraum", "Zehn Linux-Tipps für Einsteiger", "Über den Alpenpass mit dem Rad"))
        assertFalse("Mechanische Tastatur selbst bauen" in r.texts())
        // The focus in the grid's last rows loads the next page.
        r.press(KEYCODE_DPAD_DOWN)
        assertTrue(r.shows("Mechanische Tastatur selbst bauen", "Klettersteig mit Absturzgefahr"))
        assertEquals(listOf("ein"), Store.data.value.searchHistory)

        // Back on the tab the history is offered; typing offers the stand-in's suggestions.
        r.backToHome()
        r.openTab("Suche")
        assertTrue(r.until { r.focused() == "Suchen" } && "ein" in r.texts())
        r.type("gita")
        assertTrue(r.shows("gitarre lernen: die ersten drei akkorde", "gitarre"))
        r.press(KEYCODE_DPAD_DOWN)
        assertTrue(r.go("gitarre", KEYCODE_DPAD_RIGHT))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.shows("Gitarre lernen: die ersten drei Akkorde", "Klangraum"))
        assertEquals(listOf("gitarre", "ein"), Store.data.value.searchHistory)
        // The history keeps a query once, whatever its case, trimmed, the newest first.
        submitSearch(mutableStateOf(""), null, " EIN ")
        assertEquals(listOf("EIN", "gitarre"), Store.data.value.searchHistory)
    }

    @Test
    fun aForcedReloadKeepsItsPageOverTheFetchItCancels() {
        var calls = 0
        val model = PagedListModel({
            if (++calls == 1) withContext(Dispatchers.IO) { awaitCancellation() }
            Triple(listOf<Item>(Item.Video(VideoRef("raspiserver", "Raspberry Pi als Heimserver"))), null, "Liste")
        }, { Pair(emptyList(), null) })
        model.load()
        model.load(force = true)
        AppUi.waitFor(1_000) { false }
        assertNull(model.state.value.error)
        assertEquals(1, model.state.value.items.size)
    }

    @Test
    fun shortsComeFromHomeRowsEvenWhenTheirSearchFailsAndLoop() {
        AppUi.signIn()
        Standin.control("fail?host=www.youtube.com&path=/youtubei/v1/search&status=503&count=-1")
        val r = start()
        // Signed in, Home's server rows hold the stand-in's four shorts.
        assertTrue(r.until { HomeModel.state.value.shelves.any { it.title == "Shorts" } })
        r.openTab("Shorts")
        assertTrue(r.until { PlayerManager.now.value != null })
        val shorts = ShortsModel.items.value.map { it.id }
        assertEquals(setOf("shortknobl1", "shortpasta1", "shortgipfel", "shortloeten"), shorts.toSet())
        assertEquals(shorts.first(), PlayerManager.now.value!!.video.id)
        assertEquals(Player.REPEAT_MODE_ONE, PlayerManager.exo.repeatMode)
        // Down plays the next short, up the one before (the screen has the focus, it shows no text).
        assertTrue(r.until { r.focused() == "" })
        r.press(KEYCODE_DPAD_DOWN)
        assertTrue(r.until { PlayerManager.now.value?.video?.id == shorts[1] })
        r.press(KEYCODE_DPAD_UP)
        assertTrue(r.until { PlayerManager.now.value?.video?.id == shorts[0] })
        // Leaving the tab stops the loop.
        r.press(KEYCODE_BACK)
        assertEquals(Screen.Home, Nav.current)
        assertNull(PlayerManager.now.value)
        assertEquals(Player.REPEAT_MODE_OFF, PlayerManager.exo.repeatMode)
    }

    @Test
    fun playlistPagesByIdAndSignInAndWatchLaterDropsWatched() {
        val werkstatt = arrayOf("Raspberry Pi als Heimserver", "Zehn Linux-Tipps für Einsteiger", "Mechanische Tastatur selbst bauen",
            "Löten in dreißig Sekunden #shorts", "Sauerteigbrot ohne Kneten")
        val link = "https://www.youtube.com/playlist?list=PLbitwerkWerkstatt"
        // Four per page: the focus on the first card lies in the last rows and loads the fifth.
        assertTrue(start(link).shows("Werkstatt", *werkstatt))
        // Signed in, the account's copy of it, paged by the account's continuation.
        AppUi.signIn()
        assertTrue(start(link).shows(*werkstatt))

        // Watch Later from the library: the video watched to the end leaves it.
        val r = start()
        r.openTab("Bibliothek")
        assertTrue(r.shows("Später ansehen", "Zehn Linux-Tipps für Einsteiger"))
        // To the header's "Später ansehen": up from a card, right from "Verlauf" (or from the menu,
        // where the library's first focus can stay: it is asked for before the rows exist).
        repeat(6) { r.focused().let { if (it != "Später ansehen") r.press(if (it == "Verlauf" || it in Remote.MENU) KEYCODE_DPAD_RIGHT else KEYCODE_DPAD_UP) } }
        assertEquals("Später ansehen", r.focused())
        r.press(KEYCODE_DPAD_CENTER)
        assertEquals(Screen.Playlist("WL", "Später ansehen"), Nav.current)
        assertTrue(r.shows("Mechanische Tastatur selbst bauen", "Drei Tage Hüttentour", "Zehn Linux-Tipps für Einsteiger"))
        assertTrue(r.until { r.focused() == "Mechanische Tastatur selbst bauen Bitwerk" } && r.step(KEYCODE_DPAD_UP, "Gesehene entfernen"))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { "1 Videos entfernt" in r.texts() && "Zehn Linux-Tipps für Einsteiger" !in r.texts() })
        assertTrue(r.shows("Mechanische Tastatur selbst bauen", "Drei Tage Hüttentour"))
        assertEquals("\"tastaturbau\",\"huettentour\"", account("videos", "\"WL\""))
    }

    @Test
    fun channelTabsPagePlayAllAndSubscribe() {
        var r = start("https://www.youtube.com/@kuechenlabor")
        assertTrue(r.shows("Küchenlabor", "284.000 Abonnenten", "Videos", "Shorts", "Playlists", "Sauerteigbrot ohne Kneten", "Frische Pasta in zehn Minuten"))
        assertTrue("focus: ${r.focused()}", r.until { r.focused() == "Abspielen" }) // the channel page takes the focus once laid out
        assertFalse("Gemüsecurry für vier" in r.texts())
        // Two videos a page: the focus on a card loads the next.
        r.press(KEYCODE_DPAD_DOWN)
        assertTrue(r.shows("Gemüsecurry für vier"))
        // "Abspielen" plays the tab's videos as a queue.
        assertTrue(r.step(KEYCODE_DPAD_UP, "Abspielen"))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(Nav.playerOpen)
        assertEquals(listOf("brotbacken1", "pastafresca", "curryabend1"), PlayerManager.queue.value.map { it.id })
        assertTrue(r.until { PlayerManager.now.value?.video?.id == "brotbacken1" })
        r.press(KEYCODE_BACK)
        assertFalse(Nav.playerOpen)
        // Back on the channel, the focus returns to its content.
        assertTrue(r.until { r.focused() == "Abspielen" } && r.go("Shorts", KEYCODE_DPAD_RIGHT))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.shows("Knoblauch schälen in fünf Sekunden #shorts", "Nudelwasser richtig salzen #shorts"))
        assertFalse("Sauerteigbrot ohne Kneten" in r.texts())
        assertTrue(r.go("Playlists", KEYCODE_DPAD_RIGHT))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.shows("Grundrezepte"))

        // Signed in, a channel not yet subscribed offers the subscription, then its end.
        AppUi.signIn()
        r = start("https://www.youtube.com/@bergfunk")
        assertTrue(r.shows("Bergfunk", "Abonnieren") && r.until { r.focused() == "Abspielen" } && r.step(KEYCODE_DPAD_RIGHT, "Abonnieren"))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { r.focused() == "Abonniert" && "Abonniert" in r.texts() })
        assertTrue(account("subscriptions").contains("UCbergfunk"))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { r.focused() == "Abonnieren" && "Abo beendet" in r.texts() })
        assertFalse(account("subscriptions").contains("UCbergfunk"))
    }
}
