/*
 * Fills a lazy grid's interval content in order: optional leading content, then one interval
 * covering every element of items, then an optional single trailing item. Keys come from a
 * ItemKeys that wraps a ShellRestartOrKeyLambda, and content types come from
 * ItemContentTypes. Each cell is drawn by ItemGridItemsIndexed, which receives the focus
 * requester, actions, action, mode and extraItems. Entries appear in the grid in the order they
 * are registered here.
 */
package de.galvanix.tv.ui.components

import de.galvanix.tv.ui.jvm.uncheckedCast
import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.data.SimpleLambda
import de.galvanix.tv.ui.MainActivity
import de.galvanix.tv.ui.screens.ItemContentTypes
import de.galvanix.tv.ui.screens.ItemKeys
import de.galvanix.tv.ui.screens.ShellRestartOrKeyLambda

class ItemGridLazyContent : Function1<Any?, Any?> {

    @JvmField val leadingContent: Function1<Any?, Any?>?
    @JvmField val items: List<*>
    @JvmField val showTrailingItem: Boolean
    @JvmField val focusRequester: FocusRequester
    @JvmField val actions: MainActivity.Root.Actions
    @JvmField val action: Function0<*>
    @JvmField val mode: Byte
    @JvmField val extraItems: List<*>

    constructor(leadingContent: Function1<Any?, Any?>?, items: List<*>, showTrailingItem: Boolean, focusRequester: FocusRequester, actions: MainActivity.Root.Actions, action: Function0<*>, mode: Int, extraItems: List<*>) {
        this.leadingContent = leadingContent
        this.items = items
        this.showTrailingItem = showTrailingItem
        this.focusRequester = focusRequester
        this.actions = actions
        this.action = action
        // mode is narrowed to a Byte, so only values that fit in a byte come back unchanged
        // through toInt.
        this.mode = mode.toByte()
        this.extraItems = extraItems
    }

    override fun invoke(contentArg: Any?): Any? {
        val content = contentArg as LazyGridIntervalContent
        val leading = this.leadingContent
        // Leading content is invoked on the same interval content before the main interval is
        // added, so its entries come first.
        if (leading != null) {
            leading.invoke(content)
        }
        val keyFactory = ShellRestartOrKeyLambda(21.toByte())
        val list = this.items
        val size = list.size
        val keyLambda = ItemKeys(keyFactory, list, 4.toByte())
        val contentTypeLambda = ItemContentTypes(list, 5.toByte())
        val itemContent = ItemGridItemsIndexed(list, this.focusRequester, this.actions, this.action, list, this.mode.toInt(), this.extraItems)
        val composableItem = ComposableLambdaImpl(-1942245546, true, itemContent)
        // Adds one interval of size entries with the default span; an empty list adds an interval
        // of zero entries.
        content.items(size, uncheckedCast(keyLambda), null, uncheckedCast(contentTypeLambda), uncheckedCast(composableItem))
        // The trailing item is added last, after all list entries.
        if (this.showTrailingItem) {
            content.item(null, uncheckedCast(SimpleLambda(22.toByte())), null, trailingItemContent)
        }
        return Unit
    }
}
