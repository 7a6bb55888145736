/*
 * Renders one on/off settings row picked by a fixed kind code. The checked state comes from a
 * Settings field, and the handler is a remembered SettingsRowAction. It serves as a lazy-list
 * item body. Each invoke takes exactly one branch, so the label, the Settings field it shows and
 * its handler always stay bound together for a given kind.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import de.galvanix.tv.data.Settings
import de.galvanix.tv.ui.theme.SettingsRowAction

/**
 * Kinds 0 to 8 select specific rows. Any other byte, such as 9 or a negative value, falls through
 * to the hide-watched-videos row.
 */
class SettingsScreenToggleLambda(private val settings: Settings, private val kind: Byte) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        p1: LazyItemScope
    ) {
        when(kind){
            0.toByte() -> {
                // checked is read again on every invoke, so the switch shows the Settings value as
                // it is at composition time, not a copy taken at construction.
                val checked = settings.showShorts
                // remember has no keys, so the handler is built on the first composition of this
                // branch and reused afterwards. Because kind never changes for an instance, the
                // same branch and slot are hit every time.
                val onToggle = remember { SettingsRowAction(10) }
                ToggleRow("Shorts anzeigen", checked, onToggle)
            }
            1.toByte() -> {
                val checked = settings.reportHistory
                val onToggle = remember{ SettingsRowAction(18) }
                ToggleRow("Verlauf an YouTube senden", checked, onToggle)
            }
            2.toByte() -> {
                val checked = settings.proxyEnabled
                val onToggle = remember { SettingsRowAction(17) }
                de.galvanix.tv.ui.screens.ToggleRow("Proxy benutzen", checked, onToggle)
            }
            3.toByte() -> {
                val checked = settings.autoUpdateCheck
                val onToggle = remember { SettingsRowAction(14) }
                ToggleRow("Beim Start automatisch nach Updates suchen", checked, onToggle)
            }
            4.toByte() -> {
                val checked = settings.autoplayNext
                val onToggle = remember { SettingsRowAction(11) }
                ToggleRow("Nächstes Video automatisch abspielen", checked, onToggle)
            }
            5.toByte() -> {
                val checked = settings.resumePlayback
                val onToggle = remember { SettingsRowAction(16) }
                ToggleRow("An der letzten Stelle weiterschauen", checked, onToggle)
            }
            6.toByte() -> {
                val checked = settings.subtitleLarge
                val onToggle = remember{ SettingsRowAction(9) }
                ToggleRow("Große Untertitel", checked, onToggle)
            }
            7.toByte() -> {
                val checked = settings.sponsorBlock
                val onToggle = remember{ SettingsRowAction(8) }
                ToggleRow("SponsorBlock (Sponsor-Abschnitte überspringen)", checked, onToggle)
            }
            8.toByte() -> {
                val checked = settings.showDislikes
                val onToggle = remember{ SettingsRowAction(13) }
                ToggleRow("Dislikes anzeigen (Return YouTube Dislike)", checked, onToggle)
            }
            else -> {
                val checked = settings.hideWatched
                val onToggle = remember{ SettingsRowAction(15) }
                ToggleRow("Gesehene Videos ausblenden", checked, onToggle)
            }
        }
    }
}
