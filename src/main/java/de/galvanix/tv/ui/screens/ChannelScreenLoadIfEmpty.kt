/*
 * Starts a channel load only when no page exists and no load is running. It marks the state as
 * loading before launching ChannelModelLoad on uiScope.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.ChannelModel
import de.galvanix.tv.ui.ChannelModelLoad
import de.galvanix.tv.ui.ChannelState
import de.galvanix.tv.ui.uiScope
import kotlinx.coroutines.launch

internal suspend fun loadChannelIfEmpty(model: ChannelModel) {
    val state = model._state
    if (state.value.page == null && !state.value.loading) {
        // Setting loading first makes a repeated call see loading as true and return without
        // starting a second load.
        state.value = ChannelState(loading = true)
        uiScope.launch(block = ChannelModelLoad(model, null))
    }
}
