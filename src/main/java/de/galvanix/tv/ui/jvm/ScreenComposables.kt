/*
 * Composables called with the composer passed in: BackHandler (activity) and LazyColumn and LazyRow
 * (foundation), plus some icon accessors.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.outlined.ThumbUp

/**
 * Each composable here is run through the composer it is given, and lambdas that arrive untyped
 * are cast to the types the library expects.
 */
object ScreenComposables {
    /** Bit 0 of [defaults] means enabled was left at its default, true. */
    fun BackHandler(enabled: Boolean, onBack: Function0<*>, composer: Composer, changed: Int, defaults: Int) =
        composer.runComposable {
            // Worked cases: enabled false with defaults 1 gives true, because the default is true,
            // while enabled false with defaults 0 gives false, and the handler stays registered
            // but inactive.
            androidx.activity.compose.BackHandler(enabled || (defaults and 1) != 0, uncheckedCast<() -> Unit>(onBack))
        }

    /**
     * Only the modifier, state, padding, vertical arrangement and content are handed to the
     * library's LazyColumn.
     */
    fun LazyColumn(
        modifier: Modifier, state: LazyListState?, contentPadding: PaddingValues, verticalArrangement: Arrangement.Vertical,
        horizontalAlignment: Any?, flingBehavior: Any?, reverseLayout: Boolean, overscrollEffect: Any?,
        content: Function1<*, *>, composer: Composer, changed: Int, defaults: Int,
    ) = composer.runComposable {
        // With a null state the library remembers its own LazyListState, so the scroll position
        // belongs to this call site and cannot be read by the caller.
        if (state == null) {
            androidx.compose.foundation.lazy.LazyColumn(modifier, contentPadding = contentPadding, verticalArrangement = verticalArrangement, content = uncheckedCast(content))
        } else {
            // A given state is passed on, so the caller can read and drive the scroll position
            // through it.
            androidx.compose.foundation.lazy.LazyColumn(modifier, state, contentPadding, verticalArrangement = verticalArrangement, content = uncheckedCast(content))
        }
    }

    /** Cache of the Filled.PersonOff icon the code builds itself. */
    var _personOff: androidx.compose.ui.graphics.vector.ImageVector? = null

    /**
     * Only the modifier, state, padding, horizontal arrangement and content are handed to the
     * library's LazyRow; a null modifier becomes the empty Modifier.
     */
    fun LazyRow(
        modifier: Modifier?, state: LazyListState?, contentPadding: PaddingValues, horizontalArrangement: Arrangement.Horizontal,
        verticalAlignment: Any?, flingBehavior: Any?, reverseLayout: Boolean, overscrollEffect: Any?,
        content: Function1<*, *>, composer: Composer, changed: Int, defaults: Int,
    ) = composer.runComposable {
        // A null state lets the library remember one of its own, in the same way as in LazyColumn.
        if (state == null) {
            androidx.compose.foundation.lazy.LazyRow(modifier ?: Modifier, contentPadding = contentPadding, horizontalArrangement = horizontalArrangement, content = uncheckedCast(content))
        } else {
            androidx.compose.foundation.lazy.LazyRow(modifier ?: Modifier, state, contentPadding, horizontalArrangement = horizontalArrangement, content = uncheckedCast(content))
        }
    }

    /** Cache of the Filled.ClosedCaption icon the code builds itself. */
    var _closedCaption: androidx.compose.ui.graphics.vector.ImageVector? = null

    /**
     * The outlined variant is returned here, while AccountCircle below is the filled one.
     */
    fun getThumbUp(): androidx.compose.ui.graphics.vector.ImageVector = Icons.Outlined.ThumbUp

    fun getAccountCircle(): androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.AccountCircle
}
