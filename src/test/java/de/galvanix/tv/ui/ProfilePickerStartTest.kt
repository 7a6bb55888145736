package de.galvanix.tv.ui

import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 1: with several profiles and askOnStart, MainActivity starts with the profile picker. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class ProfilePickerStartTest {
    private fun profile(id: String, name: String) = Profile(id = id, name = name, refreshToken = "r", clientId = "c", clientSecret = "s")

    @Test
    fun pickerComesFirstAndItsTilesLeadOn() {
        Standin.useProxy() // the sign-in screen asks for a code
        val before = Profiles.data
        Profiles.data = ProfilesFile(listOf(profile("a", "Anna"), profile("b", "Bernd")), "a", "device", askOnStart = true)
        Profiles.publish()
        val r = Remote()
        try {
            assertEquals(Screen.ProfilePicker, Nav.current)
            assertTrue(listOf("Wer schaut?", "Anna", "Bernd", "Konto hinzufügen", "Ohne Anmeldung").all { it in r.texts() })
            // The tiles in a row: the profiles, "Konto hinzufügen", "Ohne Anmeldung".
            assertTrue(r.moveTo("B", KEYCODE_DPAD_RIGHT, 2))
            r.press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
            assertEquals(listOf(Screen.ProfilePicker, Screen.Login), Nav.stack.toList())
            r.press(KEYCODE_BACK)
            assertEquals(Screen.ProfilePicker, Nav.current)
            assertTrue(r.until { r.focused() != null })
            assertTrue(r.moveTo("B", KEYCODE_DPAD_RIGHT, 2))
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
}
