package de.galvanix.tv.ui

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import de.galvanix.tv.Standin
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.data.HistoryEntry
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.VideoRef
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Jobs 14 (sign-in from the app's UI, sign-out), 3 (Home), 5 (Subscriptions) and 7 (Library),
 * driven by remote keys through MainActivity against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class SignedInFeedsTest {
    private var remote: Remote? = null
    private fun start() = Remote().also { remote = it }

    /** Every test starts signed out, with no local history and the default filters. */
    @Before @After
    fun signedOut() {
        remote?.close(); remote = null
        AppUi.signedOut()
        Store.update { it.copy(history = emptyList(), watch = emptyMap(), settings = it.settings.copy(showShorts = true, hideWatched = false)) }
    }

    /** Local history: [id] was watched up to [ms] (of two minutes). */
    private fun watched(id: String, title: String, ms: Long) {
        Store.update { it.copy(history = listOf(HistoryEntry(VideoRef(id, title), System.currentTimeMillis())) + it.history) }
        Store.savePosition(id, ms, 120_000, false)
    }

    /** The HTTP statuses of the token endpoint's answers, oldest first. */
    private fun tokenAnswers() = Regex("oauth2/token\",\"status\":(\\d+)").findAll(Standin.control("log")).map { it.groupValues[1].toInt() }.toList()

    /** Picks [choice] of the dialog [title] (it has the focus first) with the center key. */
    private fun confirm(r: Remote, title: String, choice: String) {
        assertTrue(r.until { title in r.texts() && r.focused() == choice })
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { r.dialog() == null })
    }

    private fun browseRequests() = Regex("youtubei/v1/browse").findAll(Standin.control("log")).count()

    private fun shownCode(r: Remote) = r.texts().firstOrNull { Regex("[A-Z]{3}-[A-Z]{3}-[A-Z]{3}").matches(it) }

    @Test
    fun signInFromHomeWithSlowDownThenSignOutInSettings() {
        Standin.useProxy()
        System.setProperty("standin.pollInterval", "1") // the login screen then polls every 3 s
        watched("alpenpass01", "Über den Alpenpass mit dem Rad", 30_000)
        val r = start()
        assertTrue(r.until { listOf("Weiterschauen", "Zuletzt angesehen", "Melde dich an").all { it in r.texts() } })
        assertTrue(r.moveTo("Mit Google anmelden", KEYCODE_DPAD_UP))
        r.press(KEYCODE_DPAD_CENTER)
        assertEquals(Screen.Login, Nav.current)
        assertTrue(r.until { shownCode(r) != null })
        val userCode = shownCode(r)!!
        // The service asks for 5 s between polls: the app's second poll, 3 s after its first, gets
        // slow_down; it then waits two seconds longer, and that poll brings the tokens once approved.
        Standin.control("interval?user_code=$userCode&seconds=5")
        assertTrue(r.until { 403 in tokenAnswers() })
        Standin.control("approve?user_code=$userCode")
        assertTrue(r.until(20_000) { Nav.current == Screen.Home && "Recommended" in r.texts() })
        assertEquals(listOf(428, 403, 200), tokenAnswers())
        val profile = Profiles.active.value!!
        assertEquals("Stand-in Nutzer", profile.name)
        val stored = File(RuntimeEnvironment.getApplication().filesDir, "profiles.json")
        assertTrue(stored.readText().contains(profile.refreshToken))
        // Signed in, the account's rows follow the local resume row instead of the history row.
        assertTrue(r.until { "Weiterschauen" in r.texts() && "Recommended" in r.texts() })
        assertFalse("Zuletzt angesehen" in r.texts() || "Melde dich an" in r.texts())
        assertTrue(r.until { !Nav.wantContentFocus && r.focused() == "Über den Alpenpass mit dem Rad" })

        r.openTab("Einstellungen")
        assertTrue(r.moveTo("Abmelden Stand-in Nutzer", KEYCODE_DPAD_DOWN, 60))
        r.press(KEYCODE_DPAD_CENTER)
        confirm(r, "Abmelden?", "Ja, abmelden")
        assertNull(Profiles.active.value)
        assertFalse(stored.readText().contains(profile.refreshToken))
        r.backToHome()
        assertTrue(r.until { "Zuletzt angesehen" in r.texts() && "Melde dich an" in r.texts() })
    }

    @Test
    fun signInFromSubsShowsADenialAndRetriesWithANewCode() {
        Standin.useProxy()
        System.setProperty("standin.pollInterval", "1")
        val r = start()
        r.openTab("Abos")
        assertTrue(r.until { r.focused() == "Mit Google anmelden" })
        r.press(KEYCODE_DPAD_CENTER)
        assertEquals(Screen.Login, Nav.current)
        assertTrue(r.until { shownCode(r) != null })
        val denied = shownCode(r)!!
        Standin.control("deny?user_code=$denied")
        assertTrue(r.until { listOf("Anmeldung fehlgeschlagen", "Anmeldung wurde am Handy abgelehnt.").all { it in r.texts() } })
        assertTrue(r.until { r.focused() == "Erneut versuchen" })
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { shownCode(r).let { it != null && it != denied } })
        assertNull(Profiles.active.value)
    }

    @Test
    fun homeSignedInRetriesAfterAnErrorPagesRowsAndItemsAndFiltersShortsAndWatched() {
        Standin.useProxy()
        AppUi.signIn()
        Store.update { it.copy(settings = it.settings.copy(showShorts = false, hideWatched = true)) }
        Store.savePosition("raspiserver", 0, 112_000, true) // watched to the end on this device
        Standin.control("fail?host=www.youtube.com&path=/youtubei/v1/browse&status=503&count=1")
        val r = start()
        assertTrue(r.until { "Startseite konnte nicht geladen werden" in r.texts() && "Laden fehlgeschlagen. YouTube-Fehler HTTP 503" in r.texts() })
        assertTrue(r.until { r.focused() == "Erneut versuchen" })
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { "Recommended" in r.texts() && "Sauerteigbrot ohne Kneten" in r.texts() })
        val shown = r.texts()
        assertFalse(shown.any { it.endsWith("#shorts") } || "Raspberry Pi als Heimserver" in shown)
        // Right along the first row loads more of its items; focus on the last visible rows loads more rows.
        assertTrue("focus: ${r.focused()}, wanted: ${Nav.wantContentFocus}", r.until { r.focused() == "Gitarre lernen: die ersten drei Akkorde Klangraum" })
        repeat(4) { r.press(KEYCODE_DPAD_RIGHT) }
        assertTrue(r.until { HomeModel.state.value.shelves[0].items.size > 6 })
        repeat(6) { if ("Channels for you" !in r.texts()) r.press(KEYCODE_DPAD_DOWN) }
        assertTrue("Channels for you" in r.texts())

        // With the screen closed, a refresh, then the next rows asked for twice with one token: they come once.
        r.close(); remote = null
        HomeModel.load(refresh = true)
        assertTrue(AppUi.waitFor { HomeModel.state.value.continuation != null })
        val token = HomeModel.state.value.continuation!!
        val browses = browseRequests()
        HomeModel.loadMore(token)
        HomeModel.loadMore(token)
        assertTrue(AppUi.waitFor { browseRequests() >= browses + 2 && HomeModel.state.value.continuation != token })
        AppUi.waitFor(1_000) { false }
        HomeModel.state.value.shelves.map { it.title }.let { assertEquals(it.distinct(), it) }
        // A load still running when the models are reset (a profile change) leaves the fresh state alone.
        HomeModel.load(refresh = true)
        resetAllModels()
        AppUi.waitFor(2_000) { false }
        assertNull(HomeModel.state.value.error)
    }

    @Test
    fun subscriptionsReloadAfterAnErrorAndShowFeedPagesAndChannelsWithNewContent() {
        Standin.useProxy()
        AppUi.signIn()
        runBlocking { AccountRepo.setSubscribed("https://www.youtube.com/channel/UCbergfunk00000000000000", true, null) }
        val r = start()
        assertTrue(r.until { "Recommended" in r.texts() })
        Standin.control("fail?host=www.youtube.com&path=/youtubei/v1/browse&status=503&count=1")
        r.openTab("Abos")
        assertTrue(r.until { "Abos konnten nicht geladen werden" in r.texts() })
        assertTrue(r.moveTo("Erneut versuchen", KEYCODE_DPAD_RIGHT, 3))
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { "Raspberry Pi als Heimserver" in r.texts() })
        assertTrue(listOf("Küchenlabor", "Bergfunk", "Bitwerk").all { it in r.texts() })
        // Bergfunk's newest video is five days old: no new-content mark.
        assertEquals(listOf("Küchenlabor" to true, "Bitwerk" to true, "Bergfunk" to false),
            AccountRepo.subChannels.value.map { it.channel.name to it.hasNew })
        // The feed's third page (13 videos, 6 a page) comes while moving down the grid.
        repeat(5) { if ("Mechanische Tastatur selbst bauen" !in r.texts()) r.press(KEYCODE_DPAD_DOWN) }
        assertTrue("Mechanische Tastatur selbst bauen" in r.texts())
    }

    @Test
    fun libraryShowsLocalHistoryUntilClearedThenTheAccountsFourLists() {
        Standin.useProxy()
        watched("alpenpass01", "Über den Alpenpass mit dem Rad", 30_000)
        val r = start()
        r.openTab("Bibliothek")
        assertTrue(r.until { "Verlauf (nur auf diesem Gerät)" in r.texts() && "Über den Alpenpass mit dem Rad" in r.texts() })

        r.openTab("Einstellungen")
        assertTrue(r.moveTo("Lokalen Verlauf löschen Weiterschauen-Positionen auf diesem Gerät", KEYCODE_DPAD_DOWN, 60))
        r.press(KEYCODE_DPAD_CENTER)
        confirm(r, "Lokalen Verlauf löschen?", "Ja, löschen")
        assertTrue(Store.data.value.history.isEmpty() && Store.data.value.watch.isEmpty())
        r.openTab("Bibliothek")
        assertTrue(r.until { "Mehr mit Anmeldung" in r.texts() })
        assertFalse("Über den Alpenpass mit dem Rad" in r.texts())

        AppUi.signIn()
        assertTrue(r.until { Nav.current == Screen.Home && "Recommended" in r.texts() && r.focused() != null })
        r.openTab("Bibliothek")
        // History, Watch Later, liked videos and the own playlists, each its own request.
        assertTrue(r.until { listOf("Zehn Linux-Tipps für Einsteiger", "Mechanische Tastatur selbst bauen").all { it in r.texts() } })
        repeat(4) { if ("Zum Nachkochen" !in r.texts()) r.press(KEYCODE_DPAD_DOWN) }
        assertTrue(listOf("Nachtmusik – Session im Studio", "Zum Nachkochen").all { it in r.texts() })
    }
}
