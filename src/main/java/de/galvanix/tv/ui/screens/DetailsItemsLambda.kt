/*
 * Picks an item's composable by kind: the entry at the index is cast to the type that kind expects
 * and passed to its block renderer.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Item content of the details lists: classId 0 renders text blocks, any other value renders comments.
internal class DetailsItemsLambda(private val classId : Byte, private val items : List<out Any?>) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) = when (this.classId.toInt()) {
        0 -> {
            // The cast throws if the list holds another type, so classId and items must match.
            val block: String = this.items[index] as String;
            TextBlock(block, {})
        }

        else -> {
            val c: CommentUi = this.items[index] as CommentUi;
            CommentBlock(c)
        }
    }
}
