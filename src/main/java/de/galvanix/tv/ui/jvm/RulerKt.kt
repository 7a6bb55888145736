/*
 * Stands for the compose-ui layout facade into which the shrinker merged onGloballyPositioned.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

object RulerKt {
    fun onGloballyPositioned(modifier: Modifier, onPositioned: (LayoutCoordinates) -> Unit): Modifier =
        modifier.onGloballyPositioned(onPositioned)
}
