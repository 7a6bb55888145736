/*
 * Renders the TV settings list from the current Store settings and profile state and sends changes
 * back through two dialog paths. A row click either puts a title and option list into choice,
 * which shows ChoiceDialog, or puts a TextEdit into editing, which shows TextEditDialog. For
 * settings, a TextEdit's save lambda calls set, which copies the Settings inside Store._data with
 * one field changed. Closing either dialog sets its state back to null, which removes the dialog
 * from composition.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import de.galvanix.tv.account.Profiles
import de.galvanix.tv.data.ProxyType
import de.galvanix.tv.data.Settings
import de.galvanix.tv.data.SponsorMode
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.ThemeChoice
import de.galvanix.tv.ui.components.ChoiceDialog
import de.galvanix.tv.ui.components.TvFocusable
import de.galvanix.tv.ui.theme.LocalPalette

import kotlin.Pair

import kotlinx.coroutines.flow.update
import de.galvanix.tv.ui.jvm.Text

// Sprachcode -> Anzeigename für die automatische Untertitelwahl ("" = aus).
val SUB_LANGS = listOf("" to "Aus", "de" to "Deutsch", "en" to "Englisch")

/**
 * Builds the settings screen. Both dialogs are drawn after the LazyColumn, so they show over the
 * list while choice or editing is non-null.
 */
@Composable
fun SettingsScreen() {
    val data by Store.data.collectAsState()
    val s = data.settings
    val profile by Profiles.active.collectAsState()
    val keyFocus = remember { FocusRequester() }
    // Holds the title and option labels for ChoiceDialog. null means no choice dialog is shown.
    var choice by remember { mutableStateOf<Pair<String, List<String>>?>(null) }
    // Holds the TextEdit being edited. null means no text dialog is shown.
    var editing by remember { mutableStateOf<TextEdit?>(null) }
    val scope = rememberCoroutineScope()
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 60.dp),
    ) {
        item { Section("Allgemein") }
        item { ValueRow("Design", s.theme.label, onClick = { choice = "Design" to ThemeChoice.entries.map { it.label } }) }
        item { Section("Wiedergabe") }
        // Shows the display name for the stored language code and falls back to the raw code if it
        // is not in SUB_LANGS. For example, "" shows "Aus" and "fr" shows "fr".
        item { ValueRow("Untertitel automatisch", SUB_LANGS.firstOrNull { it.first == s.subtitleLang }?.second ?: s.subtitleLang, onClick = { choice = "Untertitel" to SUB_LANGS.map { it.second } }) }
        item { Section("SponsorBlock") }
        item { ValueRow("SponsorBlock-Modus", s.sponsorMode.label, onClick = { choice = "SponsorBlock" to SponsorMode.entries.map { it.label } }) }
        // This item is always added. When canCreate is false it is added with no content.
        item { if (profile.canCreate) Section("Profile") }
        // Adds one row per profile. The active profile is marked "aktiv" and every other profile
        // shows "wechseln".
        items(profile.profiles) { p ->
            ValueRow(p.name, if (p.id == profile.active) "aktiv" else "wechseln", onClick = { choice = p.name to listOf("Umbenennen", "Farbe", "Löschen") })
        }
        // Unlike the header item above, this item is only added to the list when canCreate is
        // true.
        if (profile.canCreate) item { ValueRow("Profil hinzufügen", "", onClick = { editing = TextEdit("Neues Profil", "") { name -> Profiles.create(name); refreshLibrary() } }) }
        item { Section("Netzwerk") }
        item { ValueRow("Proxy-Typ", s.proxyType.name, onClick = { choice = "Proxy-Typ" to ProxyType.entries.map { it.name } }) }
        // Blank input never reaches this lambda, because TextEditDialog swaps it for the old
        // value. The host therefore cannot be cleared here. Surrounding whitespace is trimmed.
        item { ValueRow("Proxy-Adresse", s.proxyHost.ifBlank { "nicht gesetzt" }, onClick = { editing = TextEdit("Proxy-Adresse", s.proxyHost) { set { set -> set.copy(proxyHost = it.trim()) } } }) }
        // Text that is no port number keeps the old port. For example, "8080" saves 8080, while
        // "abc" or "80800" leaves proxyPort unchanged.
        item { ValueRow("Proxy-Port", s.proxyPort.toString(), onClick = { editing = TextEdit("Proxy-Port", s.proxyPort.toString(), keyboard = KeyboardType.Number) { set { set -> set.copy(proxyPort = it.toIntOrNull()?.takeIf { p -> p in 0..65535 } ?: set.proxyPort) } } }) }
        // Gets keyFocus, so this row takes the initial focus requested below.
        item { ValueRow("Proxy hostTV  (bessere Qualität)", s.tvProxy.proxyLabel, focus = keyFocus, onClick = {
            choice = "Proxy hostTV" to listOf("separat starten", "separat stoppen", "separaten Server prüfen", "installieren / neu installieren", "laufend updaten (git pull + Neustart)", "in ZIP exportieren (offline installieren)")
        }) }
        item { ValueRow("Videoformat", s.codec.label, onClick = { choice = "Videoformat" to Codec.entries.map { it.label } }) }
        // The HEVC warning item is only added while HEVC is the selected codec.
        if (s.codec == Codec.HEVC) {
            item { Text("HEVC ist besser, aber örtlich MEHR instabil.", modifier = Modifier.padding(start = 60.dp, end = 60.dp, bottom = 14.dp)) }
        }
    }
    choice?.let { (title, options) ->
        ChoiceDialog(title, options, { i -> choose(title, i) }) { choice = null }
    }
    editing?.let { te ->
        TextEditDialog(te) { editing = null }
    }
    // With the Unit key, this runs once when the screen enters composition.
    // The row may not be composed yet in the lazy list, and then the request is dropped.
    LaunchedEffect(Unit) { runCatching { keyFocus.requestFocus() } }
}

@Composable
fun Section(text: String) {
    val pal = LocalPalette.current
    Text(text, color = pal.accentBright, style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(start = 48.dp, top = 26.dp, bottom = 8.dp))
}

/** Fokussierbare Einstellungszeile: Beschriftung links, [trailing] rechts. */
@Composable
fun SettingRow(label: String, focus: FocusRequester? = null, onClick: () -> Unit, trailing: @Composable () -> Unit) {
    val pal = LocalPalette.current
    // The focused flag f only switches the label colour in the Row below.
    TvFocusable(
        modifier = Modifier.padding(horizontal = 48.dp, vertical = 4.dp).widthIn(max = 1100.dp).fillMaxWidth(),
        scale = 1.015f,
        focusRequester = focus,
        onClick = onClick,
    ) { f ->
        Row(Modifier.fillMaxWidth().padding(horizontal = 26.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) stretches the label to fill the space, pushing trailing to the right
            // edge.
            Text(label, Modifier.weight(1f), color = if (f) pal.foreground else pal.dim)
            trailing()
        }
    }
}

/**
 * A SettingRow whose trailing slot holds a plain dimmed value text.
 */
@Composable
fun ValueRow(label: String, value: String, focus: FocusRequester? = null, onClick: () -> Unit) {
    val pal = LocalPalette.current
    SettingRow(label, focus, onClick) {
        Text(value, color = pal.dim)
    }
}

/**
 * A SettingRow whose trailing slot shows the switch track (SettingsSwitchTrack, kind 0),
 * knob at the end while on. Toggling is left entirely to onClick.
 */
@Composable
fun ToggleRow(label: String, on: Boolean, onClick: () -> Unit) {
    val pal = LocalPalette.current
    SettingRow(label, onClick = onClick) {
        SettingsSwitchTrack(on, pal).invoke(on)
    }
}

@Composable
fun TextEditDialog(edit: TextEdit, onDismiss: () -> Unit) {
    val pal = LocalPalette.current
    // The field starts from edit.value. Because the dialog leaves composition when editing becomes
    // null, the next TextEdit starts with fresh text.
    var text by remember { mutableStateOf(edit.value) }
    val keyFocus = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), color = pal.panel) {
            Column(Modifier.padding(20.dp).widthIn(min = 400.dp)) {
                Text(edit.title, style = MaterialTheme.typography.titleMedium)
                TextField(value = text, onValueChange = { text = it }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = edit.keyboard),
                    modifier = Modifier.focusRequester(keyFocus))
                Row {
                    TextButton(onClick = onDismiss) { Text("Abbrechen") }
                    // Blank text is replaced by the original value before onSave runs. onSave runs
                    // before onDismiss, so the save happens before the dialog is removed.
                    TextButton(onClick = { edit.onSave(text.ifBlank { edit.value }); onDismiss() }) { Text("OK") }
                }
            }
        }
    }
    // Moves focus into the TextField when the dialog opens, so the keyboard can take input right
    // away.
    LaunchedEffect(Unit) { keyFocus.requestFocus() }
}

/** Generisches Wert-Ändern eines einzelnen Settings-Feldes. */
fun set(change: (Settings) -> Settings) {
    // update applies the change through the StateFlow's compare-and-set loop and may rerun the
    // lambda if another update happens at the same time. Each change should therefore only compute
    // a new copy and have no side effects.
    Store._data.update {
        it.copy(settings = change(it.settings))
    }
}
