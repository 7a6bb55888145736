/*
 * Lets recovered code add lazy-list and lazy-grid items whose content is a ComposableLambdaImpl
 * (the runtime's compiled form of a composable lambda) where the API names a composable type.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal fun LazyListScope.item(key: Any? = null, contentType: Any? = null, content: ComposableLambdaImpl) =
    item(key, contentType, uncheckedCast(content))

internal fun LazyListScope.items(count: Int, key: ((Int) -> Any)? = null, contentType: Function1<*, *>, itemContent: ComposableLambdaImpl) =
    items(count, key, uncheckedCast<(Int) -> Any?>(contentType), uncheckedCast(itemContent))

/** The span arrives untyped (a merged lambda returning a GridItemSpan). */
internal fun LazyGridScope.item(key: Any? = null, span: Function1<*, *>?, contentType: Any? = null, content: ComposableLambdaImpl) =
    item(key, uncheckedCast(span), contentType, uncheckedCast(content))
