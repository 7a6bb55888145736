package de.galvanix.tv.data

import kotlinx.serialization.Serializable

/** One watch-history row: the video snapshot plus when it was watched. */
@Serializable
data class HistoryEntry(val video: VideoRef, val watchedAt: Long)
