/*
 * Renders one of three cells chosen by classId, and reads the untyped source, target and Content
 * argument differently in each case. Case 0 draws a choice row from a Palette, a Choice and a
 * highlight flag. Case 1 draws a channel card for the SubChannel at an index. Any other value
 * draws a compact video row wired to a callback. Callers must pass the types their case expects,
 * or the casts throw ClassCastException.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import de.galvanix.tv.account.SubChannel
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.ui.Actions
import de.galvanix.tv.ui.screens.CompactVideoRow
import de.galvanix.tv.ui.theme.Palette

internal class ChoiceDialogContent(
    private val source: Any?,
    private val target: Any?,
    private val classId: Byte,
) {
    @Composable
    fun Content(arg: Any?) {
        // classId is widened from Byte, and every value other than 0 and 1, negatives included,
        // falls into the video branch.
        when (classId.toInt()) {
            0 -> {
                val palette = source as Palette
                // Here arg is the highlight flag, which ChoiceDialogItem feeds from focus; it is
                // separate from choice.selected, which only controls the trailing check mark.
                val selected = arg as Boolean
                val choice = target as Choice
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .background(color = if (selected) palette.accent else palette.surfaceHigh)
                        .padding(horizontal = 18.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon and its 14 dp gap are added together, so without an icon the text
                    // starts at the padding edge.
                    if (choice.icon != null) {
                        androidx.compose.material3.Icon(
                            imageVector = choice.icon,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color.White,
                        )
                        Spacer(Modifier.width(14.dp))
                    }
                    // Weight 1 lets the text column take all remaining width, which pushes the
                    // check mark to the right edge.
                    Column(Modifier.weight(1f)) {
                        Text(
                            choice.label,
                            color = if (selected) Color.White else palette.text,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // An empty detail adds no second line.
                        if (choice.detail.isNotEmpty()) {
                            Text(
                                text = choice.detail,
                                color = if (selected) Color.White.copy(alpha = 0.85f)
                                else palette.textSoft,
                                maxLines = 2,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    // The check is white on the accent background and accent-colored otherwise, so
                    // it contrasts in both states.
                    if (choice.selected) androidx.compose.material3.Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        tint = if (selected) Color.White else paletteColor(palette.accent),
                    )
                }
            }
            1 -> {
                val subChannels = source as List<SubChannel>
                val index = arg as Int
                val actions = target as Actions
                // arg indexes subChannels, and an out-of-range index throws
                // IndexOutOfBoundsException.
                val subChannel = subChannels[index]
                // The badge follows hasNew, and a click passes the whole SubChannel to openChannel
                // rather than its inner channel.
                ChannelCard(
                    channel = subChannel.channel,
                    width = 92.dp,
                    showBadge = subChannel.hasNew,
                    onClick = {
                        actions.openChannel(channel = subChannel)
                    },
                )
            }
            else -> {
                val videos = source as ArrayList<VideoRef>
                val index2 = arg as Int
                // Every row invokes the same landHere callback with no argument, so the clicked
                // video is not passed on.
                val landHere = target as () -> Unit
                val videoRef = videos[index2]
                CompactVideoRow(
                    video = videoRef,
                    onClick = {
                        landHere.invoke()
                    },
                )
            }
        }
    }
}
