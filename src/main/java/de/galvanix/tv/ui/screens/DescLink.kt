/*
 * Closed set of targets that a resolved description or comment link can jump to.
 */
package de.galvanix.tv.ui.screens

/** Klassifizierter Beschreibungs-Link. */
sealed interface DescLink {
    /**
     * startMs is in milliseconds and is null when the link carries no start time.
     */
    data class Video(val id: String, val startMs: Long?) : DescLink
    data class Seek(val ms: Long) : DescLink
    data class Playlist(val id: String) : DescLink
    data class Channel(val url: String, val name: String) : DescLink
}
