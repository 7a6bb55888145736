/*
 * Holds one video's list metadata, using -1 for an unknown view count and for unstarted progress.
 */
package de.galvanix.tv.data

import kotlinx.serialization.Serializable

@Serializable
data class VideoRef(
    val id: String,
    val title: String,
    val uploader: String = "",
    val uploaderUrl: String = "",
    val thumbnail: String = "",
    val durationSec: Long = 0,
    val viewCount: Long = -1,
    val uploadDate: String = "",
    val isLive: Boolean = false,
    val isShort: Boolean = false,
    /** Fortschritt 0..100; -1 = nicht angefangen. */
    val watchedPercent: Int = -1,
) {
    /**
     * An empty thumbnail falls back to an image URL built from id, so this is never empty.
     */
    val thumbOrDefault: String
        get() = if (thumbnail.isNotEmpty()) thumbnail else "https://i.ytimg.com/vi/$id/hqdefault.jpg"
}
