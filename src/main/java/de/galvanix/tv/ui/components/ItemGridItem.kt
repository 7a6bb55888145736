/*
 * Renders one cell of an item grid as an ItemCard. The first cell gets the shared focus requester,
 * and every cell's focus runs a load-more check. The card shows items[itemIndex], but the
 * threshold is computed against itemsList and columns.
 */
package de.galvanix.tv.ui.components

import androidx.compose.runtime.Composer
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import de.galvanix.tv.data.Item
import de.galvanix.tv.ui.Actions

internal class ItemGridItem(
    private val items: List<Item>,
    private val firstFocus: FocusRequester,
    private val actions: Actions,
    private val onLoadMore: (() -> Unit)?,
    private val itemsList: List<Item>,
    private val columns: Byte,
    private val queue: List<Item>,
) {
    @Composable
    fun LazyGridItemScope.ItemGridCell(itemIndex: Int) {
        val item = items[itemIndex]

        ItemCard(
            item = item,
            actions = actions,
            modifier = Modifier.fillMaxWidth(),
            1000.dp,
            focusRequester = if (itemIndex == 0) firstFocus else null,
            onFocus = ItemGridLoadMore(onLoadMore = onLoadMore, index = itemIndex, items = itemsList, columns = columns.toInt()),
            queue = queue,
        )
    }
}

/** The grid cell as ItemGridLazyContent registers it: an ItemGridItem cell. */
internal class ItemGridItemsIndexed(
    items: List<*>,
    firstFocus: FocusRequester,
    actions: Actions,
    onLoadMore: Function0<*>?,
    itemsList: List<*>,
    columns: Int,
    queue: List<*>,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    private val item = ItemGridItem(
        uncheckedCast(items), firstFocus, actions, uncheckedCast(onLoadMore), uncheckedCast(itemsList), columns.toByte(),
        uncheckedCast(queue),
    )

    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        (composer as Composer).runComposable { with(item) { (scope as LazyGridItemScope).ItemGridCell(index as Int) } }
        return Unit
    }
}
