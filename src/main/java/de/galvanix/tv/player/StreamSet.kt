/*
 * Everything found for one video: video and audio stream lists, an optional HLS URL, a live flag,
 * subtitles, chapters and a storyboard.
 */
package de.galvanix.tv.player

data class StreamSet(
    val source: String,
    val videos: ArrayList<VStream>,
    val audios: ArrayList<AStream>,
    val hlsUrl: String?,
    val isLive: Boolean,
    val subtitles: ArrayList<Subtitle>,
    val chapters: List<de.galvanix.tv.data.Chapter>,
    val storyboard: Storyboard?
)
