/*
 * Requests the next page of home shelves when called for a row among the last two, starting at
 * most one request at a time.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.data.Item
import de.galvanix.tv.ui.HomeModel
import de.galvanix.tv.ui.uiScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeScreenLoadMoreAction(
    private val index: Int,
    private val shelves: ArrayList<Any>
) : Function1<Item, Unit> {

    override fun invoke(item: Item) {
        val index = index
        val shelves = shelves

        // With 5 shelves, only indices 3 and 4 pass.
        if (index < shelves.size - 2) return

        val st = HomeModel._state.value
        val cont = st.continuation
        if (cont != null && !st.loadingMore) {
            HomeModel._state.update { it.copy(loadingMore = true) }
            uiScope.launch {
                HomeModel.loadMore(cont)
            }
        }
    }
}
