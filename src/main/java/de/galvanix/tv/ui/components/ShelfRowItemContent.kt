/*
 * Draws one entry of a lazy shelf row. It reads the item at the index, builds or reuses that
 * item's focus action, and passes both, with the shared queue and actions, to ItemCard, unless the
 * flags show that nothing changed.
 */
package de.galvanix.tv.ui.components

import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

import de.galvanix.tv.data.Item
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.ui.MainActivityRootActions

internal class ShelfRowItemContent(
    private val items: List<Item>,
    private val firstFocus: FocusRequester?,
    private val actions: MainActivityRootActions,
    private val onItemFocused: ((Item) -> Unit)?,
    private val onLoadMore: (() -> Unit)?,
    private val shelf: Shelf,
    private val queue: List<Item>,
) : Function4<LazyItemScopeImpl, Int, Composer, Int, Unit> {

    override fun invoke(lazyItemScopeImpl: LazyItemScopeImpl, index: Int, composer: Composer, changed: Int) {
        var i: Int
        if ((changed and 6) == 0) {
            i = changed or (if (composer.changed(lazyItemScopeImpl)) 4 else 2)
        } else {
            i = changed
        }
        if ((changed and 48) == 0) {
            i = i or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when bits 0, 1, 4 and 7 equal 146: scope reported the same (2),
        // index the same (16), bit 7 set and bit 0 clear.
        if (composer.shouldExecute(i and 1, (i and 147) != 146)) {
            val item = items[index]
            composer.startReplaceGroup(1816656455)
            // Only index 0 takes firstFocus, which gives the row one initial focus target.
            val fr = if (index == 0) firstFocus else null
            // The eager or runs every changed call in order. For index, flag 16 means unchanged
            // without asking, 32 means changed, and unset bits query the composer.
            val changedFocus = composer.changed(onItemFocused) or composer.changedInstance(item) or
                    composer.changed(onLoadMore) or (
                    ((((i and 112) xor 48) > 32) && composer.changed(index)) || (i and 48) == 32) or
                    composer.changedInstance(shelf)
            var value = composer.rememberedValue()
            // Otherwise the remembered action is reused, which keeps ItemCard's callback stable.
            if (changedFocus || value == Composer.Empty) {
                value = ShelfRowItemFocusAction(onItemFocused, item, onLoadMore, index, shelf)
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onFocus = value as () -> Unit
            ItemCard(
                item,
                actions,
                null,
                0.0f,
                fr,
                onFocus,
                queue,
                composer,
                0,
                12,
            )
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
