/*
 * Stands for compose-ui's ComposedModifierKt facade: modifier materialization and composed() with
 * its defaults.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materialize

object ComposedModifierKt {
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier =
        composer.materialize(modifier)

    fun `composed$default`(modifier: Modifier, factory: Function3<*, *, *, *>): Modifier =
        modifier.composed(factory = uncheckedCast(factory))
}
