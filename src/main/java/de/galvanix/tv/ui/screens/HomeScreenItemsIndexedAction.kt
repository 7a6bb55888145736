/*
 * Composes one home shelf row per lazy-list index, reading the shelf from items and wiring its
 * focus and load-more callbacks. The changed bits for scope and index are completed first and then
 * decide whether the row recomposes or is skipped. Each callback is remembered and recreated only
 * when what it captures changes.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.ui.MainActivity
import de.galvanix.tv.ui.components.TvComponents
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute

internal class HomeScreenItemsIndexedAction(
    private val items: ArrayList<Any>,
    private val actions: MainActivity.Root.Actions,
    private val first: FocusRequester,
    private val state: MutableState<*>,
    private val shelves: ArrayList<Any>
) : Function4<LazyItemScopeImpl, Int, GapComposer, Int, Unit> {

    override fun invoke(
        itemScope: LazyItemScopeImpl,
        index: Int,
        composer: GapComposer,
        changed: Int
    ) {
        var dirty = changed

        // When the caller left the scope bits empty, they are filled in with 4 if the scope
        // changed and 2 if not. The index bits likewise get 32 or 16.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
        }

        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }

        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val shelf = items[index] as Shelf
            composer.startReplaceGroup(1945057240)
            // Only the first row gets the focus requester.
            val requester = if (index == 0) first else null
            val empty = Composer.Empty
            val shelfChanged = composer.changed(state) or composer.changedInstance(shelf)
            var onFocus = composer.rememberedValue()
            if (shelfChanged || onFocus === empty) {
                onFocus = ShelfLoadMoreAction(state, shelf, 2.toByte())
                composer.updateRememberedValue(onFocus)
            }
            // True when the index bits read 32, or when they are unset and changed(index) reports
            // a change. Bits of 16 leave it false, so the load-more callback is reused unless the
            // shelves instance changed.
            val indexChanged = ((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32
            val loadMoreChanged = indexChanged or composer.changedInstance(shelves)
            var onLoadMore = composer.rememberedValue()
            if (loadMoreChanged || onLoadMore === empty) {
                onLoadMore = HomeScreenLoadMoreAction(index, shelves)
                composer.updateRememberedValue(onLoadMore)
            }
            TvComponents.ShelfRow(shelf, actions, null, requester, onFocus as Function0<*>, onLoadMore as Function1<*, *>, composer, 8, 4)
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
