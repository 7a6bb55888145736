/*
 * Stores the shelf, the root actions, and the optional focus requester and callbacks of a ShelfRow
 * call, and replays ShelfRow with them when invoked with a Composer.
 */
package de.galvanix.tv.ui.components

import androidx.compose.runtime.Composer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import de.galvanix.tv.data.Item
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.ui.MainActivityRootActions

internal class ShelfRowRestartLambda(
    private val shelf: Shelf,
    private val actions: MainActivityRootActions,
    private val modifier: Modifier,
    private val focusRequester: FocusRequester?,
    private val onLoadMore: (() -> Unit)?,
    private val onItemFocused: ((Item) -> Unit)?,
    i: Int,
    bits: Int,
) : Function2<Composer, Int, Unit> {

    private val defaultBits: Byte = bits.toByte()

    override fun invoke(composer: Composer, changedFlags: Int) {
        // The flags come from the fixed value 9, which has bits 0 and 3 set, not from a stored
        // value, so every replay passes ShelfRow the same flags.
        val updateChangedFlags = Updater.updateChangedFlags(9)
        ShelfRow(
            shelf,
            actions,
            modifier,
            focusRequester,
            onLoadMore,
            onItemFocused,
            composer,
            updateChangedFlags,
            defaultBits,
        )
    }
}
