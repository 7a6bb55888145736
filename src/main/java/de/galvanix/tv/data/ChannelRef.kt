package de.galvanix.tv.data

import kotlinx.serialization.Serializable

/** Stored channel snapshot (URL, name, avatar and subscriber count). The
 *  optional fields fall back to an empty avatar and a subscriber count of
 *  `-1`. */
@Serializable
data class ChannelRef(
    val url: String,
    val name: String,
    val avatar: String = "",
    val subscriberCount: Long = -1,
)
