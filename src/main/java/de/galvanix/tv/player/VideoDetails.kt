/*
 * Immutable record of one video's metadata: title, HTML description, uploader details, counts and
 * upload date.
 */
package de.galvanix.tv.player

data class VideoDetails(
    val title: String,
    val description: String,
    val uploader: String,
    val uploaderUrl: String,
    val uploaderAvatar: String,
    val subscribers: Long,
    val viewCount: Long,
    val likeCount: Long,
    val uploadDate: String,
)
