/*
 * The shared TV components (buttons, message, shelf row, screen title) as the screens call them.
 */
package de.galvanix.tv.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.ui.Actions
import de.galvanix.tv.ui.jvm.runComposable

/**
 * Groups the composer-level components under one object. Each member passes its arguments
 * unchanged to the top-level function of the same name, and the Int defaults widens to that
 * function's Number parameter.
 */
object TvComponents {
    fun TvButton(
        text: String, modifier: Modifier?, icon: ImageVector?, primary: Boolean, selected: Boolean,
        focusRequester: FocusRequester?, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int,
    ) = de.galvanix.tv.ui.components.TvButton(text, modifier, icon, primary, selected, focusRequester, onClick, composer, changed, defaults)

    fun TvIconButton(
        icon: ImageVector, label: String, modifier: Modifier?, selected: Boolean, focusRequester: FocusRequester?,
        onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int,
    ) = de.galvanix.tv.ui.components.TvIconButton(icon, label, modifier, selected, focusRequester, onClick, composer, changed, defaults)

    /**
     * body, actionLabel, focusRequester and onAction may all be null here, and they are handed on
     * as they are.
     */
    fun Message(
        title: String, body: String?, modifier: Modifier?, actionLabel: String?, focusRequester: FocusRequester?,
        onAction: Function0<*>?, composer: Composer, changed: Int, defaults: Int,
    ) = de.galvanix.tv.ui.components.Message(title, body, modifier, actionLabel, focusRequester, onAction, composer, changed, defaults)

    /**
     * actions is typed as Actions here, as in the top-level ShelfRow it calls.
     */
    fun ShelfRow(
        shelf: Shelf, actions: Actions, modifier: Modifier?, focusRequester: FocusRequester?, onLoadMore: Function0<*>?,
        onItemFocused: Function1<*, *>?, composer: Composer, changed: Int, defaults: Int,
    ) = de.galvanix.tv.ui.components.ShelfRow(shelf, actions, modifier, focusRequester, onLoadMore, onItemFocused, composer, changed, defaults)

    /**
     * Unlike the other members, this one opens no restart group. It runs ScreenTitle directly on
     * the composer, ignores changed and turns a null modifier into Modifier.
     */
    fun ScreenTitle(text: String, modifier: Modifier?, composer: Composer, changed: Int) =
        composer.runComposable { de.galvanix.tv.ui.components.ScreenTitle(text, modifier ?: Modifier) }
}
