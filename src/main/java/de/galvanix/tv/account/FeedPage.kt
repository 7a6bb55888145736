package de.galvanix.tv.account

/** Eine Seite Feed plus Fortsetzungs-Token. */
data class FeedPage(val items: List<VideoItem>, val continuation: String?)
