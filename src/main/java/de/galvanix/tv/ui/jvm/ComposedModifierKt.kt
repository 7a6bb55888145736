/*
 * Stands for compose-ui's ComposedModifierKt facade.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

object ComposedModifierKt {
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier =
        composer.materialize(modifier)
}
