/*
 * Keeps Net's online flag in step with system network events. Available and lost events query the
 * active network again. Capability changes use the capabilities passed in.
 */
package de.galvanix.tv.net

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/** Aktualisiert den Online-Status bei Netzwerkänderungen. */
class NetworkStateCallback(private val cm: ConnectivityManager) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = Net.refresh(cm)

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        // Takes the INTERNET capability from the network in the event instead of asking the
        // manager for the active network.
        Net._online.value = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    override fun onLost(network: Network) = Net.refresh(cm)
}
