package de.galvanix.tv.ui

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import de.galvanix.tv.App
import de.galvanix.tv.Standin
import de.galvanix.tv.data.AppData
import de.galvanix.tv.data.Store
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
            assertTrue(r.until { "Einstellungsdatei geladen" in r.texts() })
            assertTrue(r.until(6_000) { "Einstellungsdatei geladen" !in r.texts() })
        } finally {
            r.close()
        }
    }
}
