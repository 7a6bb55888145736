/*
 * Renders one lazy-list row from items[index], with classId choosing its kind: a chapter text
 * line, a link button, or a video row. Every kind calls onClose when clicked, so choosing an entry
 * also closes the panel.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.Chapter
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.ui.components.TvButton

class DetailsLazyItemContent(private val items: List<Any>, private val onClose: () -> Unit, private val classId: Byte) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (classId) {
            0.toByte() -> {
            val ch = items[index] as Chapter
                TextBlock("${durationMs(ch.startMs)}   ${ch.title}", { seekToChapter(ch); onClose() })
            }
            1.toByte() -> {
            val chip = items[index] as LinkChip
                TvButton(chip.label.take(50)) { onClose() } }
            else -> {
            val p = items[index] as VideoRef
                // The highlight and playAt both use the list index as a playlist index, so items
                // must follow the player's playlist order.
                CompactVideoRow(p, isCurrent = index == PlayerManager.index.value, onClick = { PlayerManager.playAt(index); onClose() }) }
        }
    }
}
