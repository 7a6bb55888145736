/*
 * Small settings and player actions chosen by id: 12 opens the sign-in, 19 clears the local watch
 * history and positions; 8 to 18 (but 12) flip the settings toggle of that row (SponsorBlock, large
 * subtitles, Shorts, autoplay, dislikes, update check, hide watched, resume, proxy, history
 * reporting); 3, 4, 20 and every other id do nothing.
 */
package de.galvanix.tv.ui.theme

import de.galvanix.tv.data.Store
import de.galvanix.tv.ui.Nav
import de.galvanix.tv.ui.Screen
import de.galvanix.tv.ui.resetAllModels
import de.galvanix.tv.ui.screens.set

class SettingsRowAction(private val id: Int) : () -> Unit {
    override fun invoke() {
        when (id) {
            8 -> set { it.copy(sponsorBlock = !it.sponsorBlock) }
            9 -> set { it.copy(subtitleLarge = !it.subtitleLarge) }
            10 -> set { it.copy(showShorts = !it.showShorts) }
            11 -> set { it.copy(autoplayNext = !it.autoplayNext) }
            12 -> Nav.push(Screen.Login)
            13 -> set { it.copy(showDislikes = !it.showDislikes) }
            14 -> set { it.copy(autoUpdateCheck = !it.autoUpdateCheck) }
            15 -> set { it.copy(hideWatched = !it.hideWatched) }
            16 -> set { it.copy(resumePlayback = !it.resumePlayback) }
            17 -> set { it.copy(proxyEnabled = !it.proxyEnabled) }
            18 -> set { it.copy(reportHistory = !it.reportHistory) }
            // Home and the library list the history: they load again without it.
            19 -> { Store.update { it.copy(watch = emptyMap(), history = emptyList()) }; resetAllModels() }
        }
    }
}
