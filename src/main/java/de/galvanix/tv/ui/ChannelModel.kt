/*
 * Loads one channel's page into a StateFlow and hands out one paging TabModel per channel tab.
 * load runs the fetch in the caller's scope and replaces the whole state with either the page or a
 * readable error.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.data.ChannelTab
import de.galvanix.tv.data.YouTubeRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.schabi.newpipe.extractor.Page

class ChannelModel(val url: String) {
    companion object {
        internal val cache = LinkedHashMap<String, ChannelState>()
    }

    internal val _state = MutableStateFlow(ChannelState())
    val state = _state.asStateFlow()

    private val tabModels = HashMap<ChannelTab, TabModel>()

    fun load(scope: CoroutineScope) {
        scope.launch {
            // Either outcome builds a fresh ChannelState, so loading goes back to false and tab to
            // 0.
            runCatching { YouTubeRepo.channel(url) }
                .onSuccess { _state.value = ChannelState(page = it) }
                .onFailure { _state.value = ChannelState(error = friendlyError(it)) }
        }
    }

    /**
     * getOrPut keeps one TabModel per tab, so repeated calls share its loaded items and paging.
     */
    fun tabModel(tab: ChannelTab): TabModel = tabModels.getOrPut(tab) {
        TabModel(
            {
                val result = YouTubeRepo.channelTab(tab.handler)
                // The first loader returns items, the next page and the tab label; the second
                // continues from a given Page.
                Triple(result.items, result.nextPage, tab.label)
            },
            { page: Page ->
                val result = YouTubeRepo.channelMore(tab.handler, page)
                Pair(result.items, result.nextPage)
            },
        )
    }
}
