/*
 * A titled horizontal row of item tiles. Its lazy content is ScreenListContent (kind 2), whose
 * cells are ShelfRowItemContent; the composer-level form hands ShelfRowRestartLambda to the composer.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.ui.Actions
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.screens.ScreenListContent
import de.galvanix.tv.ui.theme.LocalPalette

/**
 * Source-level entry point. It forwards to the composer-level form with the current composer and 0
 * for both changed and defaults, and that form only stores those two numbers in the restart
 * lambda.
 */
@Composable
fun ShelfRow(
    shelf: Shelf,
    actions: Actions,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    onLoadMore: (() -> Unit)? = null,
    onItemFocused: ((Item) -> Unit)? = null,
) = ShelfRow(shelf, actions, modifier, focusRequester, onLoadMore, onItemFocused, currentComposer, 0, 0)

/**
 * Composer-level form. It runs the body inside a restart group and, when the group returns a
 * scope, registers ShelfRowRestartLambda so that a recomposition calls ShelfRow again with the
 * same shelf, actions, modifier, focus requester and callbacks.
 */
fun ShelfRow(
    shelf: Shelf, actions: Actions, modifier: Modifier?, focusRequester: FocusRequester?, onLoadMore: Function0<*>?,
    onItemFocused: Function1<*, *>?, composer: Composer, changed: Int, defaults: Number,
) {
    // The group opened here must be closed by endRestartGroup below, with the body running between
    // the two calls.
    val c = composer.startRestartGroup(-614512893)
    // A null modifier becomes the empty Modifier. The restart lambda stores this resolved value,
    // so a replay never passes null.
    val m = modifier ?: Modifier
    // The cast changes only the static type. No check of the function's parameter types happens
    // here.
    val loadMore: (() -> Unit)? = uncheckedCast(onLoadMore)
    val itemFocused: ((Item) -> Unit)? = uncheckedCast(onItemFocused)
    // The body runs inside the open group, so what it composes belongs to this restart scope.
    c.runComposable { ShelfRowBody(shelf, actions, m, focusRequester, loadMore, itemFocused) }
    // endRestartGroup returns null when nothing in the group can restart it, and then no lambda is
    // registered.
    c.endRestartGroup()?.updateScope(ShelfRowRestartLambda(shelf, actions, m, focusRequester, loadMore, itemFocused, changed, defaults.toInt()))
}

/**
 * Draws the shelf title above a lazy row of the shelf's items.
 */
@Composable
private fun ShelfRowBody(
    shelf: Shelf, actions: Actions, modifier: Modifier, focusRequester: FocusRequester?,
    onLoadMore: (() -> Unit)?, onItemFocused: ((Item) -> Unit)?,
) {
    val palette = LocalPalette.current
    Column(modifier) {
        // The 48 dp start padding matches the row's 48 dp horizontal content padding, so the title
        // starts at the same x as the first tile.
        Text(
            shelf.title, Modifier.padding(start = 48.dp, bottom = 6.dp), color = paletteColor(palette.text),
            style = MaterialTheme.typography.titleLarge,
        )
        // Without callbacks the row passes no-ops: the cells only ever invoke them.
        val content = remember(shelf, focusRequester, actions, onItemFocused, onLoadMore) {
            // Because the FocusRequester is created inside remember, it stays the same object
            // across recompositions until one of the keys above changes.
            ScreenListContent(
                shelf, focusRequester ?: FocusRequester(), actions, onItemFocused ?: { _: Item -> }, onLoadMore ?: {}, shelf.items,
            )
        }
        // Tiles sit 18 dp apart. The remembered content object is cast to the row's content type
        // and passed as it is.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 48.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            content = uncheckedCast(content),
        )
    }
}

/** The lazy row cell that ScreenListContent (kind 2) builds: a ShelfRowItemContent. */
fun ShelfRowItemsIndexedAction(
    items: List<*>, focusRequester: FocusRequester?, actions: Actions, onItemFocused: Function1<*, *>?,
    onLoadMore: Function0<*>?, shelf: Shelf, queue: List<*>,
): Function4<Any?, Any?, Any?, Any?, Any?> = uncheckedCast(
    ShelfRowItemContent(
        uncheckedCast(items), focusRequester, actions, uncheckedCast(onItemFocused), uncheckedCast(onLoadMore), shelf,
        uncheckedCast(queue),
    )
)
