/*
 * What the hand-written SettingsScreen() names in the form it names it: the codec choice, the
 * profile list read through the active profile, adding a profile, the library refresh, the proxy
 * row's label, a choice dialog over plain option labels and what picking one saves.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.Composable
import de.galvanix.tv.account.Profile
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.data.CodecPref
import de.galvanix.tv.data.ProxyType
import de.galvanix.tv.data.SponsorMode
import de.galvanix.tv.data.Settings
import de.galvanix.tv.ui.LibraryModel
import de.galvanix.tv.ui.Nav
import de.galvanix.tv.ui.Screen
import de.galvanix.tv.ui.components.Choice
import de.galvanix.tv.ui.components.ChoiceDialog
import de.galvanix.tv.data.ThemeChoice

/** The video codec choices (CodecPref). The app offers no HEVC choice, so no setting equals HEVC. */
object Codec {
    val entries get() = CodecPref.entries
    val HEVC: CodecPref? = null
}

/** The stored profiles, read beside the active one. */
val Profile?.profiles: List<Profile> get() = Profiles.profiles.value

/** The active profile's id. */
val Profile?.active: String? get() = this?.id

/** Another profile can always be added: profiles come from signing in. */
val Profile?.canCreate: Boolean get() = true

/** Adds a profile the app's way, through the sign-in screen; the account supplies the name. */
@Suppress("UNUSED_PARAMETER")
fun Profiles.create(name: String) = Nav.push(Screen.Login)

/** Reloads the library shelves, e.g. for a new profile. */
fun refreshLibrary() = LibraryModel.load()

/** The proxy as the "Proxy hostTV" row shows it. */
class TvProxy(private val settings: Settings) {
    val proxyLabel: String get() = if (settings.proxyEnabled && settings.proxyHost.isNotBlank()) "${settings.proxyHost}:${settings.proxyPort}" else "aus"
}

val Settings.tvProxy: TvProxy get() = TvProxy(this)

/** A choice dialog over option labels; picking one hands its index to [onPick] and closes it. */
@Composable
fun ChoiceDialog(title: String, options: List<String>, onPick: (Int) -> Unit, onDismiss: () -> Unit) =
    ChoiceDialog(title, options.mapIndexed { i, it -> Choice(it, action = { onPick(i) }) }, onDismiss)

/** Saves option [i] of the settings choice titled [title]; the profile and hostTV choices change nothing here. */
fun choose(title: String, i: Int) = when (title) {
    "Design" -> set { it.copy(theme = ThemeChoice.entries[i]) }
    "Untertitel" -> set { it.copy(subtitleLang = SUB_LANGS[i].first) }
    "SponsorBlock" -> set { it.copy(sponsorMode = SponsorMode.entries[i]) }
    "Proxy-Typ" -> set { it.copy(proxyType = ProxyType.entries[i]) }
    "Videoformat" -> set { it.copy(codec = Codec.entries[i]) }
    else -> Unit
}
