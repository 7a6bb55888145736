/*
 * Modifier materialization and composed() called on the AbsoluteAlignment object, the class the
 * shrinker put them in.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materialize

fun AbsoluteAlignment.materializeModifier(composer: Composer, modifier: Modifier): Modifier =
    composer.materialize(modifier)

fun AbsoluteAlignment.`composed$default`(modifier: Modifier, factory: Function3<*, *, *, *>): Modifier =
    modifier.composed(factory = uncheckedCast(factory))
