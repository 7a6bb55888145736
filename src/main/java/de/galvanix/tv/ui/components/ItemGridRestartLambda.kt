/*
 * Holds every argument of one ItemGrid call so the composer can re-run that call by itself during
 * recomposition. invoke takes the composer from its first argument and calls ItemGrid with the
 * stored values. It also passes the stored changed flags with bit 1 set and the stored defaults
 * mask.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.ui.MainActivity

/** Restarts [ItemGrid] with the captured arguments on recomposition. */
class ItemGridRestartLambda : Function2<Any?, Any?, Any?> {

    @JvmField val items: List<*>
    @JvmField val actions: MainActivity.Root.Actions
    @JvmField val modifier: Modifier
    /**
     * mode is narrowed to a Byte here and widened back with toInt when ItemGrid is called, so only
     * values that fit in a byte pass through unchanged.
     */
    @JvmField val mode: Byte
    @JvmField val state: LazyGridState
    @JvmField val focusRequester: FocusRequester
    @JvmField val showTrailingItem: Boolean
    @JvmField val action: Function0<*>
    @JvmField val leadingContent: Function1<Any?, Any?>?
    @JvmField val changed: Int
    /**
     * defaults is stored as a Byte, so only its low eight bits reach ItemGrid.
     */
    @JvmField val defaults: Byte

    constructor(items: List<*>, actions: MainActivity.Root.Actions, modifier: Modifier, mode: Int, state: LazyGridState, focusRequester: FocusRequester, showTrailingItem: Boolean, action: Function0<*>, leadingContent: Function1<Any?, Any?>?, changed: Int, defaults: Int) {
        this.items = items
        this.actions = actions
        this.modifier = modifier
        this.mode = mode.toByte()
        this.state = state
        this.focusRequester = focusRequester
        this.showTrailingItem = showTrailingItem
        this.action = action
        this.leadingContent = leadingContent
        this.changed = changed
        this.defaults = defaults.toByte()
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        // changedArg is never read. The flags always come from the stored value ORed with 1, so a
        // stored 0 is passed to updateChangedFlags as 1.
        val updatedFlags = Updater.updateChangedFlags(this.changed or 1)
        ItemGrid(this.items, this.actions, this.modifier, this.mode.toInt(), this.state, this.focusRequester, this.showTrailingItem, this.action, this.leadingContent, composer, updatedFlags, this.defaults.toInt())
        return Unit
    }
}
