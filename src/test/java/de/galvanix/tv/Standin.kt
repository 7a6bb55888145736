package de.galvanix.tv

import de.galvanix.tv.data.ProxyType
import de.galvanix.tv.data.Store
import de.galvanix.tv.net.Net
import de.galvanix.tv.standin.StandinServer
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL

/** Test helper: one stand-in server per test JVM, and the app's proxy setting pointed at it. */
object Standin {
    val server: StandinServer by lazy { StandinServer.start(0) }

    /** Points the app at the stand-in through its own proxy setting, as a user would in Settings. */
    fun useProxy() {
        control("reset")
        Store.update {
            it.copy(settings = it.settings.copy(proxyEnabled = true, proxyType = ProxyType.HTTP,
                proxyHost = "127.0.0.1", proxyPort = server.port()))
        }
        Net.applyProxy(Store.settings)
    }

    /**
     * Points the device's own network proxy (which the platform's HTTP stack follows, unlike the
     * app's client) at [host]:[port], or clears it with a null port.
     */
    fun deviceProxy(host: String, port: Int?) = listOf("http", "https").forEach { s ->
        if (port == null) { System.clearProperty("$s.proxyHost"); System.clearProperty("$s.proxyPort") }
        else { System.setProperty("$s.proxyHost", host); System.setProperty("$s.proxyPort", "$port") }
    }

    /** Calls the stand-in's control endpoint /standin/[path] directly. */
    fun control(path: String, method: String = "GET", body: String? = null): String {
        val c = URL("http://127.0.0.1:${server.port()}/standin/$path").openConnection(Proxy.NO_PROXY) as HttpURLConnection
        c.requestMethod = method
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
    }

    /** Runs the main looper until [done] holds or [ms] pass (background work comes back to it). */
    fun waitFor(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }
}
