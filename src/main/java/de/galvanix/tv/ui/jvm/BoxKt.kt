/*
 * Stands for the foundation Box facade.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object BoxKt {
    /**
     * Forwards to foundation's function with the same two arguments.
     */
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /**
     * Draws an empty Box with only a modifier, run directly on the given composer. changed is not
     * read.
     */
    fun Box(modifier: Modifier, composer: Composer, changed: Int) =
        composer.runComposable { androidx.compose.foundation.layout.Box(modifier) }
}
