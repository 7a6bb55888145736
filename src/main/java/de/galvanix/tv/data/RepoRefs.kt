/*
 * Builders for the argument names YouTubeRepo uses when it maps extractor results: channelName,
 * channelUrl and thumb for a VideoRef, avatarUrl and subscribers for a ChannelRef, name and thumb
 * for a PlaylistRef, ref for a ChannelPage. Each forwards to the class's own constructor. The
 * last parameter of the ChannelRef and PlaylistRef builders is typed more widely than the
 * constructor's, which keeps the two signatures apart; positional calls still reach the
 * constructor.
 */
package de.galvanix.tv.data

fun VideoRef(
    id: String,
    title: String,
    channelName: String,
    channelUrl: String,
    thumb: String,
    durationSec: Long,
    viewCount: Long,
    uploadDate: String,
    isLive: Boolean,
    isShort: Boolean = false,
): VideoRef = VideoRef(
    id = id,
    title = title,
    uploader = channelName,
    uploaderUrl = channelUrl,
    thumbnail = thumb,
    durationSec = durationSec,
    viewCount = viewCount,
    uploadDate = uploadDate,
    isLive = isLive,
    isShort = isShort,
)

fun ChannelRef(url: String, name: String, avatarUrl: String, subscribers: Number): ChannelRef =
    ChannelRef(url = url, name = name, avatar = avatarUrl, subscriberCount = subscribers.toLong())

fun PlaylistRef(id: String, name: String, thumb: String, count: CharSequence): PlaylistRef =
    PlaylistRef(id, name, thumb, count.toString())

fun ChannelPage(ref: ChannelRef, banner: String, description: String, tabs: List<ChannelTab>): ChannelPage =
    ChannelPage(ref, banner, description, ArrayList<Any?>(tabs))
