/*
 * Key and content-type functions of the screens' lazy lists, grids and rows: keys come from a key
 * function over (index, element), content types are null as in items(...) without a type.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import de.galvanix.tv.ui.jvm.uncheckedCast

/** With a key function, invoke(i) = key(i, list[i]); without, the content type null. */
class PlayerScreenDetailsItems(
    private val key: Function2<*, *, *>?,
    private val list: List<*>,
    private val kind: Byte,
) : (Int) -> Any {
    constructor(list: List<*>, kind: Byte) : this(null, list, kind)

    /** Serves as key and as content type function; the content type is null, as without one. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any =
        if (key == null) uncheckedCast(null) else (key as (Int, Any?) -> Any).invoke(index, list[index])
}

/** Span of a grid item; 24 spans the whole line (the subscriptions header). */
class GridItemSpanSelector(private val id: Int) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)
}
