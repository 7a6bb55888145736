/*
 * Modifier materialization called on the AbsoluteAlignment object, the class the shrinker put it
 * in.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

fun AbsoluteAlignment.materializeModifier(composer: Composer, modifier: Modifier): Modifier =
    composer.materialize(modifier)
