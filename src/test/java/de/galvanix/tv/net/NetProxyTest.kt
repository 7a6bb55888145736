package de.galvanix.tv.net

import de.galvanix.tv.Standin
import de.galvanix.tv.config.RemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's own client (Net.client) reaches the stand-in through the proxy setting and TLS. */
@RunWith(RobolectricTestRunner::class)
class NetProxyTest {
    /** The remote config lives on in the test JVM: put the default back for the tests after this one. */
    @org.junit.After
    fun restoreConfig() { RemoteConfig._value.value = de.galvanix.tv.config.RemoteConfigData() }

    @Test
    fun remoteConfigIsFetchedThroughProxyAndTls() {
        Standin.useProxy()
        Standin.control("remote-config", "POST", "{\"message\":\"Wartung heute Abend\",\"sources\":[\"piped\",\"newpipe\"]}")
        assertTrue(runBlocking { RemoteConfig.refresh() }.isSuccess)
        assertEquals("Wartung heute Abend", RemoteConfig.current.message)
        assertEquals(listOf("piped", "newpipe"), RemoteConfig.current.sources)
        assertTrue(RemoteConfig.cacheFile.readText().contains("Wartung heute Abend"))
        // The stand-in answered it inside the CONNECT tunnel, over TLS.
        assertTrue(Standin.control("log").contains(
            "\"method\":\"GET\",\"url\":\"https://raw.example/config-owner/galvanix-tv/main/config/remote.json\",\"status\":200"))
    }
}
