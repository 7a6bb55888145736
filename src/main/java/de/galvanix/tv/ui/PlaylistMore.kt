package de.galvanix.tv.ui

import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.YouTubeRepo
import org.schabi.newpipe.extractor.Page

/** Loads the next playlist page; a String continuation belongs to the account, a Page to YouTube. */
suspend fun playlistMore(id: String, cont: Any): Pair<List<Item>, Any?> =
    if (cont !is Page) AccountRepo.more(cont as String).let { it.items to it.continuation }
    else YouTubeRepo.playlistMore(id, cont).let { it.items to it.nextPage }
