/*
 * Immutable snapshot of a channel screen: page, loading flag, error, selected tab.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.data.ChannelPage

data class ChannelState(
    val page: ChannelPage? = null,
    val loading: Boolean = false,
    val error: String? = null,
    val tab: Int = 0,
)
