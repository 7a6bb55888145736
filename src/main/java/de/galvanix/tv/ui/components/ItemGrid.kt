/*
 * A lazy grid of item tiles with optional leading content (header) and a trailing spinner while
 * more items load. Its content is ItemGridLazyContent; the composer-level form hands
 * ItemGridRestartLambda to the composer for recomposition.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import de.galvanix.tv.data.Item
import de.galvanix.tv.ui.Actions
import de.galvanix.tv.ui.jvm.callComposable
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.theme.LocalPalette

/**
 * Defaults for state and focusRequester are remembered in the caller's composition, so this call
 * always passes non-null values. It passes changed and defaults as 0.
 */
@Composable
fun ItemGrid(
    items: List<Item>,
    actions: Actions,
    modifier: Modifier = Modifier,
    columns: Int = 4,
    state: LazyGridState = rememberLazyGridState(),
    focusRequester: FocusRequester = remember { FocusRequester() },
    showLoadingMore: Boolean = false,
    onLoadMore: () -> Unit = {},
    header: (LazyGridScope.() -> Unit)? = null,
) = ItemGrid(items, actions, modifier, columns, state, focusRequester, showLoadingMore, onLoadMore, header, currentComposer, 0, 0)

fun ItemGrid(
    items: List<*>, actions: Actions, modifier: Modifier?, columns: Int, state: LazyGridState?,
    focusRequester: FocusRequester?, showLoadingMore: Boolean, onLoadMore: Function0<*>?, header: Function1<*, *>?,
    composer: Composer, changed: Int, defaults: Number,
) {
    // This restart group must be closed by the endRestartGroup call below on every path.
    val c = composer.startRestartGroup(-1264872135)
    val m = modifier ?: Modifier
    // A null state or requester is replaced by one remembered inside this group. The resolved
    // instance is then stored in the restart lambda, so a restart reuses it rather than making a
    // new one.
    val gridState = state ?: c.callComposable { rememberLazyGridState() }
    val first = focusRequester ?: c.callComposable { remember { FocusRequester() } }
    val loadMore: Function0<*> = onLoadMore ?: {}
    val leading: Function1<Any?, Any?>? = uncheckedCast(header)
    c.runComposable {
        // The content builder is rebuilt only when one of these keys changes. gridState and the
        // modifier are not keys, because they go straight to LazyVerticalGrid. items is passed
        // twice, as the list and as extraItems, and columns travels as mode.
        val content = remember(items, showLoadingMore, first, actions, loadMore, columns, leading) {
            ItemGridLazyContent(leading, items, showLoadingMore, first, actions, loadMore, columns, items)
        }
        // With columns = 4, each row holds four tiles. Rows are 24 dp apart and columns 18 dp
        // apart, inside 48 dp of horizontal padding and 16 dp of vertical padding.
        LazyVerticalGrid(
            GridCells.Fixed(columns), m, gridState,
            contentPadding = PaddingValues(horizontal = 48.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            content = uncheckedCast(content),
        )
    }
    // The lambda captures the resolved values (m, gridState, first, loadMore), not the nullable
    // arguments. Its defaults mask is narrowed to a byte.
    c.endRestartGroup()?.updateScope(
        uncheckedCast(ItemGridRestartLambda(items, actions, m, columns, gridState, first, showLoadingMore, loadMore, leading, changed, defaults.toInt()))
    )
}

/** The grid's trailing full-width item while more items load: a spinner. */
internal val trailingItemContent: @Composable LazyGridItemScope.() -> Unit = {
    val palette = LocalPalette.current
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        // The spinner uses the palette accent. It appears only when the content builder adds the
        // trailing item.
        CircularProgressIndicator(color = paletteColor(palette.accent))
    }
}
