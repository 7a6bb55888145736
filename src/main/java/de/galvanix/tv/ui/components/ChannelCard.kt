/*
 * A channel's round avatar with its name below; showBadge marks a channel with new videos.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import de.galvanix.tv.data.ChannelRef
import de.galvanix.tv.ui.theme.LocalPalette

/**
 * Draws a channel as a tile: an avatar clipped to a circle, an optional accent dot, and the name
 * centered beneath it in at most two lines. TvFocusable receives onClick and hands the focused
 * flag to the content lambda, so every change of look on focus comes from that flag.
 */
@Composable
fun ChannelCard(channel: ChannelRef, width: Dp, showBadge: Boolean, onClick: () -> Unit) {
    val palette = LocalPalette.current
    TvFocusable(Modifier.width(width), 1.08f, null, onClick) { focused ->
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box {
                // The image is width by width, so the circle's diameter equals the card width. The
                // surfaceHigh background fills the circle wherever the cropped image does not, and
                // the 3 dp accent ring is added only while focused.
                AsyncImage(
                    channel.avatar, null,
                    Modifier.size(width).clip(CircleShape).background(paletteColor(palette.surfaceHigh))
                        .then(if (focused) Modifier.border(3.dp, paletteColor(palette.accent), CircleShape) else Modifier),
                    contentScale = ContentScale.Crop,
                )
                // Box stacks its children, so the 14 dp dot is drawn over the avatar's top-right
                // corner.
                if (showBadge) {
                    Box(Modifier.align(Alignment.TopEnd).size(14.dp).clip(CircleShape).background(paletteColor(palette.accent)))
                }
            }
            Text(
                channel.name, Modifier.padding(top = 6.dp), color = paletteColor(palette.text), maxLines = 2,
                overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
