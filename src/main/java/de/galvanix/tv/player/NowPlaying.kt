/*
 * Immutable playback state for one video. The defaults describe a video that is still loading,
 * with no error, details, streams or selection yet.
 */
package de.galvanix.tv.player

import de.galvanix.tv.data.Item
import de.galvanix.tv.data.VideoRef

data class NowPlaying(
    val video: VideoRef,
    val loading: Boolean = true,
    val error: String? = null,
    val details: VideoDetails? = null,
    val streams: StreamSet? = null,
    /** Gewählte Stufe. */
    val selection: Selection? = null,
    val heights: List<Int> = emptyList(),
    val related: List<Item> = emptyList(),
    val subtitle: Subtitle? = null,
    /** Ob diese Wiedergabe übersetzt ist. */
    val translated: Boolean = false
)
