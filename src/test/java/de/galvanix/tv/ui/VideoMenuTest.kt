/*
 * Runs in a Robolectric television configuration: the test composes VideoMenu whenever a local
 * state holds a video. It reads the shown dialog's labels through its semantics nodes and invokes
 * click actions to choose entries. Before opening the next menu, it waits for each dialog to
 * close. AppUi.signedOut and AppUi.resetNav run before and after each test, so every test begins
 * and ends with them.
 */
package de.galvanix.tv.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import de.galvanix.tv.Standin
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.data.YouTubeRepo
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Job 11: the context menu a long press on a video card opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class VideoMenuTest {
    @Before @After
    fun signedOut() {
        AppUi.signedOut()
        AppUi.resetNav()
    }

    private fun node(nodes: List<SemanticsNode>, text: String) = nodes.firstOrNull { AppUi.text(it) == text }

    /** Runs the semantics action [key] of the node showing [text] or of the nearest parent that has it. */
    private fun act(nodes: List<SemanticsNode>, text: String, long: Boolean = false) {
        var n: SemanticsNode? = node(nodes, text)
        assertNotNull(text, n)
        val key = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
        // The node that shows the text may not carry the action itself, so the loop climbs to the
        // first ancestor that has it. Past the root, n becomes null and the next assert fails the
        // test.
        while (n != null && n.config.getOrNull(key) == null) n = n.parent
        assertNotNull("no action for $text", n)
        n!!.config.getOrNull(key)!!.action!!.invoke()
    }

    /**
     * Only a dialog that is still showing counts. A dismissed latest dialog, or none at all, gives
     * an empty list, and choose relies on that to see the menu closed.
     */
    private fun menu() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppUi.nodes(it.window!!.decorView) }.orEmpty()

    /**
     * Setting this to a ref makes the content set in the test compose VideoMenu. The dismiss
     * lambda passed there sets it back to null, which removes the menu.
     */
    private val menuFor = mutableStateOf<VideoRef?>(null)

    /** Opens the menu for [ref] as the root does when a card is long-pressed; returns its labels. */
    private lateinit var activity: MainActivity
    private fun openMenu(ref: VideoRef): List<String> {
        menuFor.value = ref
        assertTrue(AppUi.waitFor { node(menu(), "Abspielen") != null })
        return menu().map { AppUi.text(it) }.filter { it.isNotEmpty() }
    }

    private fun choose(label: String) {
        act(menu(), label)
        // Waiting here keeps the next openMenu from reading nodes of the dialog just dismissed.
        assertTrue(AppUi.waitFor { menu().isEmpty() })
    }

    /**
     * Captures the text inside the videos array of the WL object in the Standin state. For
     * example, "WL":{"videos":["a","b"]} gives "a","b". The !! fails the test when no such object
     * appears before a closing brace.
     */
    private fun watchLater() = Regex("\"WL\":\\{[^}]*\"videos\":\\[([^]]*)]").find(Standin.control("state"))!!.groupValues[1]

    @Test
    fun menuPlaysAddsToWatchLaterAndOpensTheChannel() {
        Standin.useProxy()
        AppUi.online()
        activity = AppUi.start()
        activity.setContent { menuFor.value?.let { activity.VideoMenu(it, { menuFor.value = null }, currentComposer, 0) } }
        val ref = YouTubeRepo.refFromInfo(runBlocking { YouTubeRepo.streamInfo(false, "raspiserver") })
        // Signed out: no watch-later entry.
        assertEquals(listOf(ref.title, "Abspielen", "Kanal öffnen: Bitwerk"), openMenu(ref))
        choose("Abspielen")
        assertTrue(Nav.playerOpen)
        assertTrue(AppUi.waitFor { PlayerManager.now.value?.video?.id == "raspiserver" })
        Nav.back()

        AppUi.signIn()
        assertFalse(watchLater().contains("raspiserver"))
        assertEquals(listOf(ref.title, "Abspielen", "Später ansehen", "Kanal öffnen: Bitwerk"), openMenu(ref))
        choose("Später ansehen")
        // startsWith checks that the new id went to the front of the list, not just into it.
        assertTrue(AppUi.waitFor { watchLater().startsWith("\"raspiserver\"") })

        openMenu(ref)
        choose("Kanal öffnen: Bitwerk")
        assertEquals(Screen.Channel(ref.uploaderUrl, "Bitwerk"), Nav.current)
        assertTrue(ref.uploaderUrl.startsWith("https://www.youtube.com/channel/UC"))
    }
}
