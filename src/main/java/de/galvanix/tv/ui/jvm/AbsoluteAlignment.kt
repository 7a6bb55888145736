/*
 * Stands for the name under which the recovered code calls the ui module's modifier
 * materialization.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

object AbsoluteAlignment {
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier =
        composer.materialize(modifier)
}
