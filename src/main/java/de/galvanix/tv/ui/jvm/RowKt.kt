/*
 * Stands for the foundation Row facade.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

object RowKt {
    /**
     * The library's rowMeasurePolicy is composable, so it runs through callComposable, and its
     * policy for this arrangement and alignment pair is returned.
     */
    fun rowMeasurePolicy(horizontal: Arrangement.Horizontal, vertical: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        composer.callComposable { androidx.compose.foundation.layout.rowMeasurePolicy(horizontal, vertical) }
}
