/*
 * Lets TwoValueLambda hand a ComposableLambdaImpl (the compiled form of an item content lambda) to
 * LazyListIntervalContent.items, whose parameter is typed as a composable function.
 */
package de.galvanix.tv.data

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Adds [count] items whose content runs [itemContent] with the item scope and index. */
internal fun LazyListIntervalContent.items(
    count: Int,
    key: ((index: Int) -> Any)?,
    contentType: (index: Int) -> Any?,
    itemContent: ComposableLambdaImpl,
) = items(count, key, contentType) { index -> itemContent(this, index, currentComposer, 0) }
