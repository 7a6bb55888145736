/*
 * Immutable snapshot of a paged list's items, loading flags, error and title.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.data.Item

data class ListState(
    val items: List<Item> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val title: String = ""
)
