package de.galvanix.tv

import androidx.compose.runtime.mutableStateOf
import de.galvanix.tv.config.RemoteConfig
import de.galvanix.tv.config.Updater
import de.galvanix.tv.data.Store
import de.galvanix.tv.ui.screens.SignOutSkipUpdateAction
import de.galvanix.tv.ui.screens.checkForUpdates
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoteConfigUpdaterTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    /** App step 8 (config refresh and update check) has run, so it does not cross the test's own calls. */
    /** The config outlives each test's App; the one from before the test is put back after it. */
    private val configBefore = RemoteConfig.current

    @Before
    fun startupCheckDone() {
        assertTrue(Standin.waitFor { app.appScope.coroutineContext.job.children.count() <= 1 })
    }

    @After
    fun restoreConfig() {
        RemoteConfig._value.value = configBefore
    }

    @Test
    fun refreshPublishesAndCachesAndKeepsOldValueOnBadBody() {
        Standin.useProxy()
        val body = """{"message":"Wartung heute Nacht","sources":["piped"]}"""
        Standin.control("remote-config", "POST", body)
        assertTrue(runBlocking { RemoteConfig.refresh() }.isSuccess)
        assertEquals("Wartung heute Nacht", RemoteConfig.current.message)
        assertEquals(listOf("piped"), RemoteConfig.current.sources)
        val cache = File(app.filesDir, "remote_config.json")
        assertEquals(body, cache.readText())

        Standin.control("remote-config", "POST", """{"message": """)
        assertTrue(runBlocking { RemoteConfig.refresh() }.isFailure)
        assertEquals("Wartung heute Nacht", RemoteConfig.current.message)
        assertEquals(body, cache.readText())
    }

    @Test
    fun updateCheckOffersNewerReleaseAndHonoursSkip() {
        Standin.useProxy()
        assertNull(runBlocking { Updater.check() })
        Standin.control("release?versionCode=5&versionName=5.0")
        val offer = runBlocking { Updater.check() }!!
        assertEquals(5 to "5.0", offer.versionCode to offer.versionName)
        assertEquals(offer, Store.data.value.pendingUpdate)

        // "Überspringen" in the update dialog: the automatic check no longer offers it ...
        SignOutSkipUpdateAction(offer, mutableStateOf<Any?>(false), 29).invoke()
        assertEquals(5, Store.data.value.skippedUpdate)
        assertEquals(offer, runBlocking { Updater.check() })
        assertNull(Store.data.value.pendingUpdate)
        // ... but the manual check in the settings does.
        runBlocking { checkForUpdates() }
        assertEquals(offer, Store.data.value.pendingUpdate)
    }
}
