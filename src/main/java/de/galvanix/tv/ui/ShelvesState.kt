/*
 * Immutable shelf-list snapshot; every field defaults to empty, false or null.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.data.Shelf

data class ShelvesState(
    val shelves: List<Shelf> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
    val continuation: String? = null,
    val loadingMore: Boolean = false
)
