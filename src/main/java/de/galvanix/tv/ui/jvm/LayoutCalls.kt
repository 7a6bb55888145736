/*
 * compose-ui layout calls with the composer passed in: onGloballyPositioned and SubcomposeLayout.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

object LayoutCalls {
    /**
     * The untyped callback is cast to (LayoutCoordinates) -> Unit, so it must take the coordinates
     * that the layout passes after positioning.
     */
    fun onGloballyPositioned(modifier: Modifier, onPositioned: Function1<*, *>): Modifier =
        modifier.onGloballyPositioned(uncheckedCast<(LayoutCoordinates) -> Unit>(onPositioned))

    /**
     * The measure policy arrives untyped and is cast before the library call, while the state and
     * the modifier pass through unchanged.
     */
    fun SubcomposeLayout(state: SubcomposeLayoutState, modifier: Modifier, measurePolicy: Function2<*, *, *>, composer: Composer, changed: Int) =
        composer.runComposable { androidx.compose.ui.layout.SubcomposeLayout(state, modifier, uncheckedCast(measurePolicy)) }
}
