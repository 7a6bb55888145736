package de.galvanix.tv

import org.robolectric.RuntimeEnvironment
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
        app.onCreate()
        assertEquals("{ not json", File(app.filesDir, "app_data.broken.json").readText())
        assertTrue(Store.data.value.history.isEmpty())
        assertEquals(Store.data.value.settings, de.galvanix.tv.data.Settings())
    }
}
