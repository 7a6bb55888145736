/*
 * The remote configuration file, decoded by RemoteConfig. Each field has a default, so the app
 * works before the first download and with files that leave fields out.
 */
package de.galvanix.tv.config

import kotlinx.serialization.Serializable

@Serializable
data class RemoteConfigData(
    /** Hinweis oben auf der Startseite; leer = keiner. */
    val message: String = "",
    /** Stream sources in the order they are tried: "newpipe", "piped", "invidious". */
    val sources: List<String> = listOf("newpipe", "piped", "invidious"),
    /** Piped API base addresses, tried before the public list. */
    val pipedInstances: List<String> = emptyList(),
    /** Invidious base addresses, tried before the public list. */
    val invidiousInstances: List<String> = emptyList(),
    /** Whether AltSources may fetch the public Piped and Invidious instance lists. */
    val loadPublicInstanceLists: Boolean = false,
    /** Client version and user agent the TV InnerTube requests send. */
    val tvClientVersion: String = "7.20250101.10.00",
    val tvUserAgent: String = "Mozilla/5.0 (ChromiumStylePlatform) Cobalt/25.lts.30.1034943-gold (unlike Gecko), Unknown_TV_Unknown_0/Unknown (Unknown, Unknown)",
    /** OAuth client of the device sign-in; blank = read from the YouTube TV page script. */
    val oauthClientId: String = "",
    val oauthClientSecret: String = "",
    val oauthScope: String = "http://gdata.youtube.com https://www.googleapis.com/auth/youtube-paid-content",
)
