package de.galvanix.tv.account

import de.galvanix.tv.data.Item

/** Eine Seite Feed plus Fortsetzungs-Token. */
data class FeedPage(val items: List<Item>, val continuation: String?)
