/*
 * Chooses the first-page source from the id and the sign-in state. Returns the items, a
 * continuation for playlistMore (null when there is none), and a title.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.YouTubeRepo

/** Loads the first page of a playlist: local or account history, account playlist, or YouTube playlist. */
suspend fun playlistPage(id: String, title: String): Triple<List<Item>, Any?, String> =
    when {
        // HISTORY is checked before sign-in, so signed-in users get account history instead of a
        // playlist lookup on that id.
        id == "HISTORY" -> {
            if (!Profiles.signedIn) {
                // Local history has no continuation, so the null ends paging.
                val list = Store.data.value.history.map { Item.Video(it.video) }
                Triple(list, null, title)
            } else AccountRepo.history().let { Triple(it.items, it.continuation, title) }
        }
        Profiles.signedIn -> AccountRepo.playlistVideos(id).let { Triple(it.items, it.continuation, title) }
        else -> {
            val (name, page) = YouTubeRepo.playlist(id)
            Triple(page.items, page.nextPage, title.ifEmpty { name })
        }
    }
