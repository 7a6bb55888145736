/*
 * Immutable snapshot of a paged list's items, loading flags, error and title.
 */
package de.galvanix.tv.ui

data class ListState(
    val items: List<Any> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val title: String = ""
)
