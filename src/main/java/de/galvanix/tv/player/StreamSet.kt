/*
 * Everything found for one video: video and audio stream lists, an optional HLS URL, a live flag,
 * subtitles, chapters and a storyboard.
 */
package de.galvanix.tv.player

data class StreamSet(
    val source: String,
    val videos: List<VStream>,
    val audios: List<AStream>,
    val hlsUrl: String?,
    val isLive: Boolean,
    val subtitles: List<Subtitle>,
    val chapters: List<Chapter>,
    val storyboard: Storyboard?
)
