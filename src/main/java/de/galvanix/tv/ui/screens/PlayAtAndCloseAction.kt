/*
 * Starts playback at the playlist index first, then calls onClose to dismiss the screen.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.player.PlayerManager

class PlayAtAndCloseAction(private val index: Int, private val onClose: () -> Unit) : () -> Unit {
    override fun invoke() {
        PlayerManager.playAt(index)
        onClose()
    }
}
