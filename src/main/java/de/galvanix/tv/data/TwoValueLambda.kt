/*
 * Bundles functions with two captured values, chosen by classId. They include AppData transforms
 * that cache sponsor segments or votes per video with a size cap, a codec rank for streams, lazy
 * list item setup, a cropped image draw, a popup position effect, and removal of a queued handler
 * callback. first and second are cast to the types each branch expects, so the id must match what
 * was captured. Any id above 6 does nothing.
 */
package de.galvanix.tv.data

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupPositionProvider
import de.galvanix.tv.account.Votes
import de.galvanix.tv.player.VStream
import de.galvanix.tv.ui.MainActivityRootActions
import de.galvanix.tv.ui.components.SubscriptionChannelCell
import de.galvanix.tv.ui.screens.ItemContentTypes
import de.galvanix.tv.ui.screens.ChapterRows

/** Function object with two captured values; [classId] selects the body that runs. */
class TwoValueLambda(val first: Any?, val second: Any?, val classId: Byte) : (Any?) -> Any? {

    /**
     * Stores function as first and list as second with id 6, matching the casts in branch 6.
     */
    constructor(list: List<*>, function: Function0<*>) : this(function, list, 6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (classId.toInt()) {
            0 -> {
                val videoId = first as String
                val segments = second as List<Nothing>
                val data = arg as AppData
                val sponsorCache = data.sponsorCache.toMutableMap()
                sponsorCache[videoId] = segments
                // toMutableMap keeps insertion order, and replacing a key does not move it. Past
                // 1500 entries the last 1200 in that order are kept, so a new key added last
                // survives, while an existing key keeps its old place and may be dropped.
                val trimmed = if (sponsorCache.size > 1500) {
                    sponsorCache.entries.toList().takeLast(1200).associate { e -> e.key to e.value }
                } else {
                    sponsorCache
                }
                data.copy(sponsorCache = trimmed)
            }
            1 -> {
                val popupLayout = first as PopupLayout
                val popupPositionProvider = second as PopupPositionProvider
                // The effect scope is only type-checked; the popup gets the new provider and is
                // repositioned at once.
                arg as DisposableEffectScope
                popupLayout.positionProvider = popupPositionProvider
                popupLayout.updatePosition()
                arg.onDispose {}
            }
            2 -> {
                val videoId = first as String
                val votes = second as Votes
                val data = arg as AppData
                val voteCache = data.voteCache.toMutableMap()
                voteCache[videoId] = votes
                // Past 2000 entries the votes are sorted newest first by fetchedAt, and the first 1500
                // are kept.
                val trimmed = if (voteCache.size > 2000) {
                    voteCache.entries.sortedByDescending { e -> e.value.fetchedAt }.take(1500).associate { e -> e.key to e.value }
                } else {
                    voteCache
                }
                data.copy(voteCache = trimmed)
            }
            3 -> {
                val pref = first as CodecPref
                val order = second as Map<*, *>
                val stream = arg as VStream
                val codec = stream.codec
                // With COMPATIBLE, avc ranks 0 and every other codec ranks 1. Otherwise the rank
                // comes from order, and codecs missing from it get 3. For order {vp9=0, avc=1},
                // av01 gets 3.
                if (pref == CodecPref.COMPATIBLE) {
                    if (codec != "avc") 1 else 0
                } else {
                    (order[codec] as Int?) ?: 3
                }
            }
            4 -> {
                // Reads the current list from the state each time the content is built and passes
                // SimpleLambda(26) into the key argument.
                val videos = (first as MutableState<*>).value as List<*>
                val actions = second as MainActivityRootActions
                val content = arg as LazyListIntervalContent
                val key = SimpleLambda(26)
                content.items(
                    videos.size,
                    { index: Int -> key(videos[index])!! },
                    ItemContentTypes(videos, 6),
                    ComposableLambdaImpl(802480018, true, SubscriptionChannelCell(videos, actions, 1)),
                )
                Unit
            }
            5 -> {
                val rect = first as IntArray
                val image = second as AndroidImageBitmap
                val scope = arg as DrawScope
                val bitmap = image.bitmap
                // Treats rect[1..4] as left, top, right and bottom, leaves rect[0] unread, and
                // stretches the crop over the whole draw area. The start is clamped inside the
                // bitmap, and the size is clamped to at least 1 and at most what remains. On a
                // 100x50 bitmap, rect values 10, 5, 200, 45 give start 10,5 and size 90x40.
                val x = rect[1].coerceIn(0, bitmap.width - 1)
                val y = rect[2].coerceIn(0, bitmap.height - 1)
                scope.drawImage(
                    image,
                    srcOffset = IntOffset(x, y),
                    srcSize = IntSize(
                        (rect[3] - rect[1]).coerceIn(1, bitmap.width - x),
                        (rect[4] - rect[2]).coerceIn(1, bitmap.height - y),
                    ),
                    dstSize = IntSize(scope.size.width.toInt(), scope.size.height.toInt()),
                )
                Unit
            }
            // Adds one item per list entry with no key function, using the list and function set
            // by the secondary constructor.
            6 -> {
                val list = second as List<*>
                val function = first as Function0<*>
                val content = arg as LazyListIntervalContent
                content.items(
                    list.size,
                    null,
                    ItemContentTypes(list, 11),
                    ComposableLambdaImpl(802480018, true, ChapterRows(list, function, 1)),
                )
                Unit
            }
            else -> {
                Unit
            }
        }
    }
}
