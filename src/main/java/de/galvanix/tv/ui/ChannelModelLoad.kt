/*
 * The channel model's pieces that the code names separately: the launched body of
 * ChannelModel.load and the model of one channel tab, a paged list of that tab's items.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.data.Item
import kotlinx.coroutines.CoroutineScope
import org.schabi.newpipe.extractor.Page
import kotlin.coroutines.Continuation

/** The body ChannelModel.load launches, run in the given coroutine. */
fun ChannelModelLoad(model: ChannelModel, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = { model.load(this) }

/** One channel tab's items as a paged list, whose cursor is the extractor's next Page. */
class TabModel(
    first: suspend () -> Triple<List<Item>, Page?, String?>,
    next: suspend (Page) -> Pair<List<Item>, Page?>,
) {
    val list = PagedListModel(first) { cursor -> next(cursor as Page) }
}
