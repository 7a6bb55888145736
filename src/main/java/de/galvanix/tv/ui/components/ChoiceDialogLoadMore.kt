/*
 * A grid focus callback that requests more items once focus nears the end.
 */
package de.galvanix.tv.ui.components

import de.galvanix.tv.data.Item

internal class ItemGridLoadMore(
    private val onLoadMore: (() -> Unit)?,
    private val index: Int,
    private val items: List<Item>,
    private val columns: Int,
) : () -> Unit {
    override fun invoke() {
        if (onLoadMore == null) return

        // With 40 items and 4 columns, index 32 onward triggers.
        if (index >= items.size - columns * 2) onLoadMore.invoke()
    }
}
