/*
 * Wraps a video, channel or playlist snapshot as one list entry whose key carries a kind prefix,
 * so equal ids of different kinds never clash.
 */
package de.galvanix.tv.data

sealed interface Item {
    /** Stable identity of the item, prefixed by its kind. */
    val key: String

    data class Video(val video: VideoRef) : Item {
        override val key: String
            get() = "v:${video.id}"
    }

    data class Channel(val channel: ChannelRef) : Item {
        /**
         * Channels key on their URL, since the stored channel snapshot has no id field.
         */
        override val key: String
            get() = "c:${channel.url}"
    }

    data class Playlist(val playlist: PlaylistRef) : Item {
        override val key: String
            get() = "p:${playlist.id}"
    }
}
