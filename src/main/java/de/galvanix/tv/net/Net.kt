/*
 * Holds one shared OkHttp client and an online flag for the app. Callers read client on every
 * request. applyProxy swaps client for a proxied copy of base, or back to base, only when the
 * proxy type, host or port change. refresh and NetworkStateCallback feed the online flow from the
 * system's connectivity state.
 */
package de.galvanix.tv.net

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import de.galvanix.tv.data.ProxyType
import de.galvanix.tv.data.Settings
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.OkHttpClient

/**
 * Zentrale, proxy-fähige HTTP-Schicht.
 *
 * OkHttp setzt [Proxy] nur beim Erzeugen durch — OkHttpClient ist danach unveränderlich.
 * Deshalb wird bei einer Proxy-Änderung der Client neu gebaut; Aufrufer lesen [client]
 * bei jedem Zugriff frisch.
 */
object Net {

    /** Basis-Client mit Zeitüberschreitungen. */
    val base: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(25, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Volatile, so a client swapped under the applyProxy lock is seen at once by threads that read
     * it without locking. Each swap is a new instance, so a request built from the old one keeps
     * the old proxy.
     */
    @Volatile var client: OkHttpClient = base
        private set
    /**
     * Empty means no proxy is in use. Otherwise it holds the type, host and port joined with
     * colons. applyProxy compares it with the new key to skip needless rebuilds.
     */
    private var proxyKey: String = ""

    internal val _online = MutableStateFlow(true)

    /** Aktueller Online-Status. */
    val online: StateFlow<Boolean> = _online
    /**
     * Online only when there is an active network and its capabilities include INTERNET. Until the
     * first refresh the flow starts as true.
     */
    fun refresh(manager: ConnectivityManager) {
        val net = manager.activeNetwork
        val caps = if (net != null) manager.getNetworkCapabilities(net) else null
        _online.value = caps != null &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Client auf die aktuellen Proxy-Einstellungen ausrichten (nur bei Änderung neu bauen). */
    @Synchronized
    fun applyProxy(settings: Settings) {
        // An enabled proxy with a blank host counts as disabled, so the client falls back to base.
        val enabled = settings.proxyEnabled && settings.proxyHost.isNotBlank()
        val key = if (enabled) {
            "${settings.proxyType}:${settings.proxyHost}:${settings.proxyPort}"
        } else ""
        // The same settings applied twice do nothing, so the client and its connection pool stay
        // as they are.
        if (key == proxyKey) return
        proxyKey = key
        client = if (!enabled) {
            base
        } else {
            val type = if (settings.proxyType == ProxyType.SOCKS) Proxy.Type.SOCKS else Proxy.Type.HTTP
            // The address is built unresolved, so no DNS lookup for the proxy host happens here.
            base.newBuilder()
                .proxy(Proxy(type, InetSocketAddress.createUnresolved(settings.proxyHost.trim(), settings.proxyPort)))
                .build()
        }
    }
}
