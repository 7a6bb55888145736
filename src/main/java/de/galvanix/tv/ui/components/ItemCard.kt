/*
 * A video, channel or playlist tile: thumbnail, title and a second line. Clicking plays the video
 * (with the row or grid as queue) or opens the channel or playlist; a long press on a video opens
 * the root's video menu. onFocus runs whenever the tile gains focus.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import de.galvanix.tv.data.Item
import de.galvanix.tv.ui.Actions
import de.galvanix.tv.ui.Nav
import de.galvanix.tv.ui.Screen
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.screens.ShellClickAction
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.theme.LocalPalette

/**
 * Passes width as its raw dp number together with changed 0 and defaults 0. Because bit 3 of
 * defaults is clear, the width given here is the one used. For example, 200.dp becomes 200f and
 * then 200.dp again.
 */
@Composable
fun ItemCard(
    item: Item,
    actions: Actions,
    modifier: Modifier = Modifier,
    width: Dp = 280.dp,
    focusRequester: FocusRequester? = null,
    onFocus: (() -> Unit)? = null,
    queue: List<Item> = emptyList(),
) = ItemCard(item, actions, modifier, width.value, focusRequester, onFocus, queue, currentComposer, 0, 0)

/** Bit 3 of [defaults]: width left at its default. */
fun ItemCard(
    item: Item, actions: Actions, modifier: Modifier?, width: Float, focusRequester: FocusRequester?,
    onFocus: Function0<*>?, queue: List<*>, composer: Composer, changed: Int, defaults: Number,
) = composer.runComposable {
    // A null modifier becomes Modifier. When bit 3 of defaults is set (defaults = 8, for example),
    // the width argument is ignored and 280.dp is used. onFocus and queue are cast back without
    // any check.
    ItemCardBody(
        item, actions, modifier ?: Modifier, if ((defaults.toInt() and 8) != 0) 280.dp else width.dp,
        focusRequester, uncheckedCast(onFocus), uncheckedCast(queue),
    )
}

@Composable
private fun ItemCardBody(
    item: Item, actions: Actions, modifier: Modifier, width: Dp, focusRequester: FocusRequester?,
    onFocus: (() -> Unit)?, queue: List<Item>,
) {
    val palette = LocalPalette.current
    // The when has no else branch, so it must cover every Item subtype. Videos show their uploader
    // as the second line, while channels and playlists always get the fixed labels "Kanal" and
    // "Playlist".
    val (title, subtitle, image) = when (item) {
        is Item.Video -> Triple(item.video.title, item.video.uploader, item.video.thumbOrDefault)
        is Item.Channel -> Triple(item.channel.name, "Kanal", item.channel.avatar)
        is Item.Playlist -> Triple(item.playlist.title, "Playlist", item.playlist.thumbnail)
    }
    // The thumbnail clip and the focus border share one shape, so the border follows the same 12
    // dp corners.
    val shape = RoundedCornerShape(12.dp)
    // onFocus runs only when the new focus state is focused, not on focus loss. For channels and
    // playlists the let yields null, so those tiles get no long-press handler.
    TvFocusable(
        modifier.width(width).onFocusChanged { if (it.isFocused) onFocus?.invoke() },
        scale = 1.06f,
        focusRequester = focusRequester,
        onClick = { open(item, queue) },
        onLongClick = (item as? Item.Video)?.let { { actions.openMenu(it.video) } },
    ) { focused ->
        Column {
            // The image fills the tile width at 16:9, so a 280 dp tile gets a 157.5 dp tall
            // thumbnail. Clipping comes before the background, so the surfaceHigh fill stays
            // inside the rounded corners. The accent border is added only while focused.
            AsyncImage(
                image, null,
                Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(shape)
                    .background(paletteColor(palette.surfaceHigh))
                    .then(if (focused) Modifier.border(3.dp, paletteColor(palette.accent), shape) else Modifier),
                contentScale = ContentScale.Crop,
            )
            Text(
                title, Modifier.padding(top = 8.dp), color = paletteColor(palette.text), maxLines = 2,
                overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleSmall,
            )
            // A video whose uploader is empty shows no second line. Channel and playlist labels
            // are never empty.
            if (subtitle.isNotEmpty()) {
                Text(subtitle, color = paletteColor(palette.textSoft), maxLines = 1, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * For a video, the queue is reduced to its videos before ShellClickAction gets it. For example,
 * [video A, channel B, video C] becomes [A.video, C.video]. Channels and playlists push their
 * screen onto Nav instead.
 */
private fun open(item: Item, queue: List<Item>) {
    when (item) {
        is Item.Video -> ShellClickAction(null, item, queue.filterIsInstance<Item.Video>().map { it.video }, 10).invoke()
        is Item.Channel -> Nav.push(Screen.Channel(item.channel.url, item.channel.name))
        is Item.Playlist -> Nav.push(Screen.Playlist(item.playlist.id, item.playlist.title))
    }
}
