/*
 * Settings rows and actions that the settings list (ScreenListContent, else branch) and its item
 * lambdas create: choice rows open the choice dialog through its state, text rows the text dialog,
 * and every change goes through set().
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.KeyboardType
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.data.CodecPref
import de.galvanix.tv.data.ModelsKt
import de.galvanix.tv.data.ProxyType
import de.galvanix.tv.data.Settings
import de.galvanix.tv.data.SponsorMode
import de.galvanix.tv.data.ThemeChoice
import de.galvanix.tv.ui.components.Choice
import de.galvanix.tv.ui.jvm.uncheckedCast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The setting rows that open a dialog: 0 theme, 1 proxy type, 2 proxy host, 3 codec, 4 proxy port, 5 subtitles, 6 SponsorBlock mode. */
fun SettingsStateRowContent(settings: Settings, state: MutableState<*>, kind: Int): @Composable LazyItemScope.() -> Unit = {
    val dialog = uncheckedCast<MutableState<Any?>>(state)
    when (kind) {
        0 -> ValueRow("Design", settings.theme.label) {
            dialog.value = "Design" to ThemeChoice.entries.map { t -> Choice(t.label, t == settings.theme, action = { set { it.copy(theme = t) } }) }
        }
        1 -> ValueRow("Proxy-Typ", settings.proxyType.name) {
            dialog.value = "Proxy-Typ" to ProxyType.entries.map { t -> Choice(t.name, t == settings.proxyType, action = { set { it.copy(proxyType = t) } }) }
        }
        2 -> ValueRow("Proxy-Adresse", settings.proxyHost.ifBlank { "nicht gesetzt" }) {
            dialog.value = TextEdit("Proxy-Adresse", settings.proxyHost, KeyboardType.Uri) { v -> set { it.copy(proxyHost = v.trim()) } }
        }
        3 -> ValueRow("Videoformat", settings.codec.label) {
            dialog.value = "Videoformat" to CodecPref.entries.map { t -> Choice(t.label, t == settings.codec, action = { set { it.copy(codec = t) } }) }
        }
        4 -> ValueRow("Proxy-Port", settings.proxyPort.toString()) {
            dialog.value = TextEdit("Proxy-Port", settings.proxyPort.toString(), KeyboardType.Number) { v -> set { it.copy(proxyPort = v.trim().toIntOrNull()?.takeIf { p -> p in 0..65535 } ?: it.proxyPort) } }
        }
        5 -> ValueRow("Untertitel automatisch", SUB_LANGS.firstOrNull { it.first == settings.subtitleLang }?.second ?: settings.subtitleLang) {
            dialog.value = "Untertitel" to SUB_LANGS.map { (code, name) -> Choice(name, code == settings.subtitleLang, action = { set { it.copy(subtitleLang = code) } }) }
        }
        else -> ValueRow("SponsorBlock-Modus", settings.sponsorMode.label) {
            dialog.value = "SponsorBlock" to SponsorMode.entries.map { t -> Choice(t.label, t == settings.sponsorMode, action = { set { it.copy(sponsorMode = t) } }) }
        }
    }
}

/** The last settings rows, run in the screen's scope: 0 checks for updates, 1 reloads the settings file. */
fun SettingsScopeRowContent(scope: CoroutineScope, kind: Int): @Composable LazyItemScope.() -> Unit = {
    if (kind == 0) ValueRow("Nach Updates suchen", "") { scope.launch { checkForUpdates() } }
    else ValueRow("Einstellungsdatei neu laden", "") { scope.launch { loadSettingsFile() } }
}

/** Toggles one SponsorBlock category (kind 0). */
class SettingsKeyAction(private val key: String, private val kind: Int) : () -> Unit {
    override fun invoke() = set { s ->
        s.copy(sponsorCategories = if (key in s.sponsorCategories) s.sponsorCategories - key else s.sponsorCategories + key)
    }
}

/** Opens the default-quality choice (kind 4). */
class SettingsStateAction(private val settings: Settings, private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val steps = uncheckedCast<List<Int>>(ModelsKt.QUALITY_STEPS)
        uncheckedCast<MutableState<Any?>>(state).value =
            "Standardqualität" to steps.map { q -> Choice("${q}p", q == settings.quality, action = { set { it.copy(quality = q) } }) }
    }
}

/** A text dialog request as the settings code writes it: the keyboard is kept as its type number. */
fun TextEdit(title: String, value: String, keyboard: KeyboardType = KeyboardType.Text, onSave: (String) -> Unit): TextEdit =
    TextEdit(title, value, keyboardTypes.indexOf(keyboard).coerceAtLeast(0), onSave)

val TextEdit.keyboard: KeyboardType get() = keyboardTypes.getOrElse(type.toInt()) { KeyboardType.Text }

val TextEdit.onSave: (String) -> Unit get() = uncheckedCast(onDone)

private val keyboardTypes = listOf(KeyboardType.Text, KeyboardType.Uri, KeyboardType.Ascii, KeyboardType.Number)

/** Palette roles under the names the settings rows use: dim text, foreground text, panel surface. */
val de.galvanix.tv.ui.theme.Palette.dim: androidx.compose.ui.graphics.Color get() = de.galvanix.tv.ui.jvm.colorOf(textSoft)
val de.galvanix.tv.ui.theme.Palette.foreground: androidx.compose.ui.graphics.Color get() = de.galvanix.tv.ui.jvm.colorOf(text)
val de.galvanix.tv.ui.theme.Palette.panel: androidx.compose.ui.graphics.Color get() = de.galvanix.tv.ui.jvm.colorOf(surface)

/** The account section's "Profilauswahl beim Start" row: AppUiAction (18) flips the setting and says so in a toast. */
val AskOnStartRow: @Composable LazyItemScope.() -> Unit = {
    val on = remember { mutableStateOf(Profiles.data.askOnStart) }
    ToggleRow("Profilauswahl beim Start", on.value) { UiAction(18).invoke(); on.value = Profiles.data.askOnStart }
}
