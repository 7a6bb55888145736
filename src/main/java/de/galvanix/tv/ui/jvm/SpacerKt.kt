/*
 * Stands for foundation's SpacerKt facade, with the composer first as the code passes it.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object SpacerKt {
    fun Spacer(composer: Composer, modifier: Modifier) = SizeKt.Spacer(composer, modifier)
}
