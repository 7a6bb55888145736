/*
 * Stands for the foundation Column facade.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

object ColumnKt {
    /**
     * Computes the policy through callComposable, so it runs on the given composer. changed is not
     * read.
     */
    fun columnMeasurePolicy(vertical: Arrangement.Vertical, horizontal: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composer.callComposable { androidx.compose.foundation.layout.columnMeasurePolicy(vertical, horizontal) }
}
