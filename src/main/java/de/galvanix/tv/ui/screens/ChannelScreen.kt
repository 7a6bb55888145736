/*
 * The channel screen: its tab's items in a grid whose header (banner, buttons, tabs, messages) is
 * the ChannelHeaderGridItem, and the shorts screen, which plays short videos one by one
 * in a loop.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.viewinterop.AndroidView
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.data.ChannelTab
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.SimpleLambda
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.ui.ChannelModel
import de.galvanix.tv.ui.MainActivityRootActions
import de.galvanix.tv.ui.Nav
import de.galvanix.tv.ui.Screen
import de.galvanix.tv.ui.ShortsModel
import de.galvanix.tv.ui.components.ItemGrid
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.theme.LocalPalette

/** The channel screen; ChannelScreenRestartLambda restarts it. */
fun ChannelScreen(channel: Screen.Channel, actions: MainActivityRootActions, composer: Composer, changed: Int) =
    restartable(composer, 1380262418, ChannelScreenRestartLambda(channel, actions)) {
        // The page outlives the screen in ChannelModel.cache (the player replaces the screen while open).
        val model = remember(channel.url) { ChannelModel(channel.url).also { m -> ChannelModel.cache[channel.url]?.let { m._state.value = it } } }
        // Each composition that has a non-null page writes the whole state back into
        // ChannelModel.cache under the channel url. That is the entry the remember above copies
        // into a new model for the same url.
        val state = model.state.collectAsState().value
        if (state.page != null) ChannelModel.cache[channel.url] = state
        // Keyed on the model, this effect runs once per model instance. It starts again only when
        // a change of channel.url makes remember build a new model.
        LaunchedEffect(model) { loadChannelIfEmpty(model) }
        val page = state.page
        // A null page or null tabs gives an empty list. Each element is cast to ChannelTab.
        val tabs = page?.tabs.orEmpty().map { it as ChannelTab }
        // An out-of-range state.tab, such as index 3 with two tabs, gives a null tabModel. The
        // list model is remembered per tab, so returning to a tab reuses its list.
        val tabModel = tabs.getOrNull(state.tab)?.let { tab -> remember(tab) { model.tabModel(tab).list } }
        // Keyed on tabModel, so loadTab runs again whenever the selected tab resolves to a
        // different list model, including null.
        LaunchedEffect(tabModel) { loadTab(tabModel) }
        // Without a tab model, list is null and items falls back to an empty list.
        val list = tabModel?.state?.collectAsState()?.value
        val items = list?.items.orEmpty().map { it as Item }
        val requester = remember { FocusRequester() }
        val scope = rememberCoroutineScope()
        // Collecting the set here makes the header recompute its subscribed flag when
        // subscriptions change.
        val subscribedIds = AccountRepo.subscribedIds.collectAsState().value
        // Until a page exists, an error shows the failure message; otherwise a centered spinner is
        // shown.
        if (page == null) {
            Box(Modifier.fillMaxSize()) {
                if (state.error != null) de.galvanix.tv.ui.components.Message("Konnte nicht geladen werden", state.error)
                else CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
        } else {
            // A null id reaches the header, which then hides the subscribe button.
            val subscriptionId = AccountRepo.channelId(page.channel.url)
            // Only video items are kept, in grid order. For example, video A, a playlist and video
            // B give [A, B]. An empty result hides the Play button.
            val videos = ArrayList(items.filterIsInstance<Item.Video>().map { it.video })
            // Tabs are wrapped with their indices so each tab button can compare its own index
            // with state.tab.
            val header = ChannelHeaderGridItem(
                LocalPalette.current, list, items, page, videos, requester, subscriptionId, subscriptionId in subscribedIds,
                scope, ArrayList(tabs.withIndex().toList()), state.tab, model,
            )
            // The tab model's grid state keeps each tab's scroll position. Without a tab model, a
            // fresh remembered state is used. A null list counts as not loading more.
            ItemGrid(
                items, actions, Modifier.fillMaxSize(),
                state = tabModel?.gridState ?: androidx.compose.foundation.lazy.grid.rememberLazyGridState(),
                showLoadingMore = list?.loadingMore == true, onLoadMore = { tabModel?.loadMore() },
                header = { header(this as LazyGridIntervalContent) },
            )
            AutoFocus(requester, items.isNotEmpty(), androidx.compose.runtime.currentComposer, 0)
        }
    }

/** "Abspielen" of the channel header: plays the tab's videos from the first. */
class PlayVideosAction(private val videos: List<*>, private val kind: Byte) : () -> Unit {
    /**
     * The queue must be non-empty because first() throws otherwise. The header only builds this
     * action when videos is non-empty.
     */
    override fun invoke() {
        val queue = videos.map { it as VideoRef }
        Nav.play(queue.first(), queue)
    }
}

/** The shorts screen: loads shorts, plays them in a loop; down and up switch to the next and previous. */
fun ShortsScreen(changed: Int, composer: Composer) = restartable(composer, -1964392087, null) {
    val items = ShortsModel.items.collectAsState()
    val now = PlayerManager.now.collectAsState()
    val loading = ShortsModel.loading.collectAsState()
    val root = remember { FocusRequester() }
    LaunchedEffect(Unit) { loadShorts() }
    // Keyed on the items value, so startShorts restarts whenever the shorts list changes. It
    // receives the State holders rather than snapshots.
    LaunchedEffect(items.value) { startShorts(items, now) }
    LaunchedEffect(Unit) { focusShorts(root) }
    // Runs once when the screen enters composition; the returned disposal runs when it leaves.
    DisposableEffect(Unit) { shortsScreenDisposeEffect() }
    Box(
        Modifier.fillMaxSize().background(Color.Black).focusRequester(root)
            .onKeyEvent { e ->
                if (e.type != KeyEventType.KeyDown) return@onKeyEvent false
                // Only key-down events reach this branch, and key-up events are passed on
                // unhandled.
                when (e.key) {
                    Key.DirectionDown -> PlayerManager.next()
                    Key.DirectionUp -> PlayerManager.previous()
                    Key.DirectionCenter, Key.Enter -> PlayerManager.togglePlay()
                    else -> return@onKeyEvent false
                }
                // Handled keys are consumed. Any other key returns false so it can still move
                // focus.
                true
            }
            .focusable(),
    ) {
        AndroidView<android.view.View>(
            factory = uncheckedCast(SimpleLambda(27)), modifier = Modifier.fillMaxSize(),
            onRelease = uncheckedCast(SimpleLambda(28)),
        )
        // The spinner is drawn after the view, so it lies on top. It shows only while nothing has
        // loaded yet, and once any item exists it stays hidden even if loading continues.
        if (items.value.isEmpty() && loading.value) CircularProgressIndicator(Modifier.align(Alignment.Center))
    }
}
