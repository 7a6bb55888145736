package de.galvanix.tv.data

/** One titled shelf of items with an optional continuation. */
data class Shelf(val title: String, val items: List<Item>, val continuation: String? = null)
