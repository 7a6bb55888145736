/*
 * Wraps the subscription feed in a PagedListModel: first loads the opening page titled "Abos", and
 * next fetches further pages using the given continuation.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.account.AccountRepo

/**
 * Model hinter dem Abos-Bildschirm — ein [PagedListModel] über den Abo-Feed.
 */
object SubsModel {
    val feed = PagedListModel(
        first = {
            val page = AccountRepo.subscriptionsPage()
            Triple(page.items, page.continuation, "Abos")
        },
        next = { ctx ->
            val page = AccountRepo.more(ctx)
            page.items to page.continuation
        },
    )
}
