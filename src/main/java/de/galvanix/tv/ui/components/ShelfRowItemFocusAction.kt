/*
 * Runs when a shelf item gains focus: it reports the item and may ask for more items.
 */
package de.galvanix.tv.ui.components

import de.galvanix.tv.data.Item
import de.galvanix.tv.data.Shelf

internal class ShelfRowItemFocusAction(
    private val onItemFocused: ((Item) -> Unit)?,
    private val item: Item,
    private val onLoadMore: (() -> Unit)?,
    private val index: Int,
    private val shelf: Shelf,
) : () -> Unit {

    override fun invoke() {
        onItemFocused?.invoke(item)
        onLoadMore?.let {
            // With 20 items the bound is 16, so indices 16 to 19 call onLoadMore each time they
            // gain focus.
            if (index >= shelf.items.size - 4) {
                it.invoke()
            }
        }
    }
}
