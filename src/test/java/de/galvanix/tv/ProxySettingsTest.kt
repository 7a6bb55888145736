/*
 * Checks that Net.client follows the proxy settings. With the proxy on, requests go through the
 * Standin server, which logs them. A blank host falls back to Net.base. A Store change to
 * proxyEnabled switches the client without a direct applyProxy call.
 */
package de.galvanix.tv

import de.galvanix.tv.data.Store
import de.galvanix.tv.net.Net
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ProxySettingsTest {
    /**
     * Requests the vote endpoint through the current client and returns only the HTTP status; use
     * closes the response.
     */
    private fun votesStatus() = Net.client.newCall(
        Request.Builder().url("https://returnyoutubedislikeapi.com/votes?videoId=raspiserver").build()
    ).execute().use { it.code }

    @Test
    fun proxyFollowsTheSettings() {
        Standin.useProxy()
        val standin = InetSocketAddress.createUnresolved("127.0.0.1", Standin.server.port())
        assertEquals(standin, Net.client.proxy?.address())
        assertEquals(200, votesStatus())
        assertTrue(Standin.control("log").contains("returnyoutubedislikeapi.com/votes"))

        // An enabled proxy with a blank host counts as disabled.
        Net.applyProxy(Store.settings.copy(proxyHost = "  "))
        assertSame(Net.base, Net.client)
        Net.applyProxy(Store.settings)
        assertEquals(standin, Net.client.proxy?.address())

        // App step 7 re-applies the proxy whenever the settings change.
        Store.update { it.copy(settings = it.settings.copy(proxyEnabled = false)) }
        // The switch follows the Store update asynchronously, so the check waits instead of
        // asserting at once.
        assertTrue(Standin.waitFor { Net.client === Net.base })
        Store.update { it.copy(settings = it.settings.copy(proxyEnabled = true)) }
        assertTrue(Standin.waitFor { Net.client.proxy?.address() == standin })
        assertEquals(200, votesStatus())
    }
}
