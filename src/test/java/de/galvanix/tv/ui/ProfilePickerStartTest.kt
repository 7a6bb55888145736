/*
 * Starts MainActivity with a ProfilesFile built in the test and drives the profile picker with
 * D-pad keys. Each test saves the current Profiles.data, assigns its own file and publishes it
 * before creating a Remote. In finally, it puts the saved data back and publishes it again,
 * because Profiles live on across tests in the same JVM. The first test walks the row of tiles to
 * Login and to Home without a profile. The second removes a profile, chooses another, turns
 * askOnStart off in Settings, checks the switch by its pixels, and rereads the stored profiles
 * through App.onCreate.
 */
package de.galvanix.tv.ui

import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import androidx.compose.ui.graphics.toArgb
import de.galvanix.tv.App
import de.galvanix.tv.ui.jvm.colorOf
import de.galvanix.tv.ui.theme.DefaultPalette
import de.galvanix.tv.Standin
import de.galvanix.tv.account.Profile
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.account.ProfilesFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 1: with several profiles and askOnStart, MainActivity starts with the profile picker. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class ProfilePickerStartTest {
    /**
     * Only id and name matter to these tests; the token and client fields are fixed filler.
     */
    private fun profile(id: String, name: String) = Profile(id = id, name = name, refreshToken = "r", clientId = "c", clientSecret = "s")

    @Test
    fun pickerComesFirstAndItsTilesLeadOn() {
        Standin.useProxy() // the sign-in screen asks for a code
        val before = Profiles.data
        // Profile "a" is already active, yet askOnStart makes the picker come first anyway.
        Profiles.data = ProfilesFile(listOf(profile("a", "Anna"), profile("b", "Bernd")), "a", "device", askOnStart = true)
        // Publishing after the assignment is what the picker reads; both steps always precede the
        // new Remote.
        Profiles.publish()
        val r = Remote()
        try {
            assertEquals(Screen.ProfilePicker, Nav.current)
            assertTrue(listOf("Wer schaut?", "Anna", "Bernd", "Konto hinzufügen", "Ohne Anmeldung").all { it in r.texts() })
            // The tiles in a row: the profiles, "Konto hinzufügen", "Ohne Anmeldung".
            assertTrue(r.moveTo("B", KEYCODE_DPAD_RIGHT, 2))
            // One right from tile "B" reaches "Konto hinzufügen", so center pushes Login onto the
            // picker, which gives the two-screen stack.
            r.press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
            assertEquals(listOf(Screen.ProfilePicker, Screen.Login), Nav.stack.toList())
            r.press(KEYCODE_BACK)
            assertEquals(Screen.ProfilePicker, Nav.current)
            // The focus comes back after Back only once the picker is laid out again, so it is
            // awaited before moving on.
            assertTrue(r.until { r.focused() != null })
            assertTrue(r.moveTo("B", KEYCODE_DPAD_RIGHT, 2))
            // Two rights past "B" reach "Ohne Anmeldung", the last tile; choosing it opens Home
            // with no active profile.
            r.press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
            assertEquals(Screen.Home, Nav.current)
            assertNull(Profiles.active.value)
            assertTrue(r.until { "Willkommen bei GalvaNix TV" in r.texts() })
        } finally {
            r.close()
            // Profiles outlive the test in this JVM (App.onCreate keeps them when no file exists).
            Profiles.data = before
            Profiles.publish()
        }
    }

    /** Job 14: the picker removes a profile and chooses one; Settings turns the picker at start off, which a restart keeps. */
    @Test
    fun pickerRemovesAndChoosesAndSettingsTurnItOff() {
        Standin.useProxy()
        val before = Profiles.data
        // Three profiles and no active id, so nothing is preselected when the picker opens.
        Profiles.data = ProfilesFile(listOf(profile("a", "Anna"), profile("b", "Bernd"), profile("c", "Carla")), null, "device", askOnStart = true)
        Profiles.publish()
        var r = Remote()
        try {
            assertEquals(Screen.ProfilePicker, Nav.current)
            // Below each tile, its "Entfernen" button.
            assertTrue("focus: ${r.focused()}", r.moveTo("B", KEYCODE_DPAD_RIGHT, 2))
            // Down from tile "B" goes to the "Entfernen" button beneath it; center removes "b" at
            // once, and "a" and "c" keep their order.
            r.press(KEYCODE_DPAD_DOWN)
            assertEquals("Entfernen", r.focused())
            r.press(KEYCODE_DPAD_CENTER)
            assertEquals(listOf("a", "c"), Profiles.profiles.value.map { it.id })
            assertTrue(r.until { "Profil entfernt" in r.texts() })
            // The removed tile can take the focus with it. If none returns, a single up press is
            // tried instead.
            assertTrue(r.until { r.focused() != null } || r.moveTo("A", KEYCODE_DPAD_UP, 1))
            // Depending on where the focus settled, "A" is reached either by up to three left
            // presses or by one up press.
            assertTrue(r.moveTo("A", KEYCODE_DPAD_LEFT, 3) || r.moveTo("A", KEYCODE_DPAD_UP, 1))
            r.press(KEYCODE_DPAD_CENTER)
            assertEquals(Screen.Home, Nav.current)
            assertEquals("a", Profiles.active.value?.id)
            assertTrue(r.until { "Startseite" in r.texts() && r.focused() != null })

            r.openTab("Einstellungen")
            assertTrue(r.moveTo("Profilauswahl beim Start", KEYCODE_DPAD_DOWN, 40))
            // The row's switch shows the setting: on (the accent-coloured track), then off.
            val accent = colorOf(DefaultPalette.accent).toArgb()
            // focusedPixels counts pixels of the focused row in the accent ARGB colour. More than
            // zero means the switch's track is drawn in accent, that is, switched on.
            assertTrue(r.focusedPixels(accent) > 0)
            r.press(KEYCODE_DPAD_CENTER)
            assertTrue(r.until { "Profilauswahl beim Start: aus" in r.texts() && r.focusedPixels(accent) == 0 })
            r.close()

            // A restart reads profiles.json: Anna and Carla, Anna active, no picker.
            Profiles.data = ProfilesFile()
            (RuntimeEnvironment.getApplication() as App).onCreate()
            // Profiles.data was emptied just before, so these names can only have come from the
            // file that the earlier steps wrote.
            assertEquals(listOf("Anna", "Carla"), Profiles.profiles.value.map { it.name })
            // askOnStart is false because of the Settings switch, and "a" is active because it was
            // chosen in the picker.
            assertEquals(false to "a", Profiles.data.askOnStart to Profiles.data.activeId)
            r = Remote()
            // With askOnStart off, a new start goes straight to Home.
            assertEquals(Screen.Home, Nav.current)
        } finally {
            // runCatching stops a failing close of an already closed Remote from skipping the
            // restore of the saved profiles below.
            runCatching { r.close() }
            Profiles.data = before
            Profiles.publish()
        }
    }
}
