/*
 * Lets code add lazy-grid items whose content is a ComposableLambdaImpl (the runtime's
 * compiled form of a composable lambda) where the API names a composable type.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** The span arrives untyped (a merged lambda returning a GridItemSpan). */
internal fun LazyGridScope.item(key: Any? = null, span: Function1<*, *>?, contentType: Any? = null, content: ComposableLambdaImpl) =
    item(key, uncheckedCast(span), contentType, uncheckedCast(content))
