/*
 * Serves as a tab's click callback. It writes a ChannelState with the new tab index into the
 * model's state flow and keeps the page, loading and error values unchanged.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.ChannelModel
import de.galvanix.tv.ui.ChannelState

// Selects the tab at [index] while keeping the rest of the channel state
internal class ChannelTabSelectAction(private val model: ChannelModel, private val index: Int) : () -> Unit {

    override fun invoke() {
        val stateFlow = model._state
        // If another writer changes the value between the read and the write, compareAndSet fails
        // and the state is rebuilt from the newer value, so that update is not lost.
        do {
            val previous = stateFlow.value
            val current = previous as ChannelState
        } while (!stateFlow.compareAndSet(previous, ChannelState(current.page, current.loading, current.error, index)))
    }
}
