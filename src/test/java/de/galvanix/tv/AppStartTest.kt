/*
 * Checks under Robolectric how App keeps Store data in app_data.json. A file that is not valid
 * JSON is set aside as app_data.broken.json and defaults load instead. A Store change reaches the
 * file and comes back after onCreate runs again. Stopping the activity or trimming memory writes
 * the file at once. Each test takes the application from RuntimeEnvironment and calls onCreate or
 * lifecycle methods directly to drive loading and saving.
 */
package de.galvanix.tv

import android.content.ComponentCallbacks2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import de.galvanix.tv.ui.MainActivity
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.AppData
import de.galvanix.tv.data.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun brokenDataFileIsCopiedAsideAndDefaultsLoad() {
        val app = RuntimeEnvironment.getApplication() as App
        val file = File(app.filesDir, "app_data.json")
        file.writeText("{ not json")
        // onCreate runs again after the broken text is written, so loading meets a file that fails
        // to parse.
        app.onCreate()
        assertEquals("{ not json", File(app.filesDir, "app_data.broken.json").readText())
        assertTrue(Store.data.value.history.isEmpty())
        // Settings must equal a freshly built Settings(), so nothing from the broken file reaches
        // the loaded settings.
        assertEquals(Store.data.value.settings, de.galvanix.tv.data.Settings())
    }

    @Test
    fun changeIsAutosavedAndRestoredOnRestart() {
        val app = RuntimeEnvironment.getApplication() as App
        val file = File(app.filesDir, "app_data.json")
        val votes = Votes(7, 10L, 2L, 1_234L)
        Store.update {
            it.copy(searchHistory = listOf("brot backen"), voteCache = mapOf("raspiserver" to votes),
                settings = it.settings.copy(quality = 720))
        }
        // App's debounced autosave writes the change about 500 ms later.
        assertTrue(Standin.waitFor { file.exists() && file.readText().contains("brot backen") })
        // A new process starts from defaults and restores the saved file.
        Store._data.value = AppData()
        app.onCreate()
        assertEquals(listOf("brot backen"), Store.data.value.searchHistory)
        assertEquals(720, Store.settings.quality)
        assertEquals(votes, Store.data.value.voteCache["raspiserver"])
    }

    @Test
    fun stopAndTrimMemoryWriteAtOnce() {
        val app = RuntimeEnvironment.getApplication() as App
        val file = File(app.filesDir, "app_data.json")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        Store.update { it.copy(searchHistory = listOf("beim stoppen")) }
        // There is no waiting here: the file is read right after stop, so the write must finish
        // before stop returns.
        activity.pause().stop()
        assertTrue(file.readText().contains("beim stoppen"))
        Store.update { it.copy(searchHistory = listOf("wenig speicher")) }
        // TRIM_MEMORY_UI_HIDDEN must also write at once, and the new search history replaces the
        // earlier one, so a file left over from stop fails the check.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertTrue(file.readText().contains("wenig speicher"))
    }
}
