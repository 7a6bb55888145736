/*
 * Selects the given subtitle track. classId 0 passes false as the second argument, and any other
 * value passes true, as the translated menu entry does.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.player.Subtitle

class SubtitleSelectAction(private val subtitle: Subtitle, private val classId: Byte) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0.toByte() -> PlayerManager.setSubtitle(subtitle, false)
            else -> PlayerManager.setSubtitle(subtitle, true)
        }
    }
}
