/*
 * Holds UI-wide helpers that screen models share: a main-thread coroutine scope, a reset that
 * empties every model and cache, a mapping from exceptions to short status text, and filters that
 * apply the Shorts and watched settings to items and shelves before display.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.account.SignedOutException
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.Settings
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.data.Store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Set by resetAllModels so subscriptions get re-fetched. */
@Volatile var subsNeedsReload = false

/**
 * SupervisorJob keeps one failing child from cancelling the rest, and Main.immediate runs the code
 * right away when the caller is already on the main thread.
 */
internal val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

/** Clear all in-memory state + caches (next load re-fetches all). */
internal fun resetAllModels() {
    // The load job is cancelled before its state is cleared, so a load that is still running
    // cannot write old results into the fresh state.
    HomeModel.job?.cancel(); HomeModel._state.value = ShelvesState(); HomeModel.shelfLoading.clear()
    LibraryModel.job?.cancel(); LibraryModel._state.value = ShelvesState()
    ShortsModel._items.value = emptyList()
    Lists.cache.clear(); ChannelModel.cache.clear()
    subsNeedsReload = true
}

/** Status/banner line shown instead of a raw stack trace. Sign-out errors keep their
 *  full message; anything else is kept short + generic. */
internal fun friendlyError(e: Throwable): String {
    val raw = e.message.orEmpty()
    // For example, a message containing "timeout" yields the connection text, and a 300-character
    // message keeps only its first 140 characters; a null message leaves just the prefix.
    return when {
        e is SignedOutException -> raw
        raw.contains("Unable to resolve host", ignoreCase = true) ||
            raw.contains("timeout", ignoreCase = true) -> "Keine Verbindung zu YouTube."
        else -> "Laden fehlgeschlagen. ${raw.take(140)}"
    }
}

internal fun visibleItems(items: List<Item>, s: Settings): List<Item> = items.filter { item ->
    if (item !is Item.Video) return@filter true
    val v = item.video
    if (!s.showShorts && v.isShort) return@filter false
    if (s.hideWatched) {
        val p = Store.positionFor(v.id)
        // "Watched" = at least 90 % watched, or marked finished locally.
        if (v.watchedPercent >= 90 || p?.finished == true) return@filter false
    }
    true
}

internal fun visibleShelves(shelves: List<Shelf>, s: Settings): List<Shelf> =
    shelves.mapNotNull { shelf ->
        if (!s.showShorts && shelf.title.contains("Shorts", ignoreCase = true)) return@mapNotNull null
        val items = visibleItems(shelf.items, s)
        if (items.isEmpty()) null else shelf.copy(items = items)
    }
