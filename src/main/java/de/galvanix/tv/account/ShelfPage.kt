/*
 * Page of shelves with a nullable continuation token; when continuation is null, hashCode is
 * shelves.hashCode() times 31.
 */
package de.galvanix.tv.account

import de.galvanix.tv.data.Shelf

data class ShelfPage(val continuation: String?, val shelves: ArrayList<Shelf>) {
    // Hash and text list the shelves before the continuation.
    override fun hashCode(): Int = shelves.hashCode() * 31 + (continuation?.hashCode() ?: 0)

    override fun toString(): String = "ShelfPage(shelves=$shelves, continuation=$continuation)"
}
