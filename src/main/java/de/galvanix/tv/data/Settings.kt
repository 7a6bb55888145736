/*
 * The user's settings, stored inside AppData. Every field has a default, so a saved file that
 * lacks a field (or comes from an older version) still loads. Screens change it only through
 * copies written back with Store.update.
 */
package de.galvanix.tv.data

import kotlinx.serialization.Serializable

@Serializable
data class Settings(
    val theme: ThemeChoice = ThemeChoice.DARK,
    /** Bevorzugte Höhe in Pixeln, eine der [ModelsKt.QUALITY_STEPS]. */
    val quality: Int = 1080,
    val codec: CodecPref = CodecPref.COMPATIBLE,
    /** Sprachcode für automatische Untertitel; "" = aus. */
    val subtitleLang: String = "",
    val subtitleLarge: Boolean = false,
    /** Wiedergabegeschwindigkeit in Prozent. */
    val playbackSpeed: Int = 100,
    val autoplayNext: Boolean = true,
    val resumePlayback: Boolean = true,
    val sponsorBlock: Boolean = true,
    val sponsorMode: SponsorMode = SponsorMode.SKIP,
    /** Keys of SponsorBlock.CATEGORY_LABELS whose segments are skipped. */
    val sponsorCategories: List<String> = listOf("sponsor", "selfpromo", "interaction"),
    val showDislikes: Boolean = true,
    val showShorts: Boolean = true,
    val hideWatched: Boolean = false,
    val reportHistory: Boolean = true,
    val proxyEnabled: Boolean = false,
    val proxyType: ProxyType = ProxyType.HTTP,
    val proxyHost: String = "",
    val proxyPort: Int = 8080,
    val serverUrl: String = "",
    val autoUpdateCheck: Boolean = true,
)
