/*
 * Adds the items shown below the player to a lazy list in a fixed order. First come a header, two
 * shared ShellKt items and items built from playing, onOpen, state1 and state2. Optional chapter
 * and picker items follow, then account-dependent items, and finally items for onLoadMore and
 * onLoadAll. Each item wraps its content in a ComposableLambdaImpl with its own fixed key, and the
 * order of the item calls is the order on screen. The conditions are evaluated every time this
 * runs, so the item count follows the current streams, state3, sign-in state, settings and
 * uploaderUrl.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.Settings
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.player.StreamSet
import kotlinx.coroutines.CoroutineScope

// Fills the lazy list shown below the player.
@Suppress("EXPOSED_PARAMETER_TYPE")
class ControlsButtonRow(
    val playing: NowPlaying,
    val ref: VideoRef,
    val settings: Settings,
    val votes: Votes?,
    val requester: FocusRequester,
    val loadingState: MutableState<*>,
    val onOpen: Function1<*, *>,
    val state1: MutableState<*>,
    val state2: MutableState<*>,
    val state3: MutableState<List<*>>,
    val state4: MutableState<*>,
    val accState: AccState,
    val scope: CoroutineScope,
    val onSelect: Function1<*, *>,
    val onLoadMore: () -> Unit,
    val onLoadAll: () -> Unit
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(p1: LazyListIntervalContent) {
        val uploaderUrl = ref.uploaderUrl
        val lazyList = p1

        val header = PlayPauseButtonItem(requester, loadingState, 1)
        lazyList.item(content = ComposableLambdaImpl(26064052, true, header))
        lazyList.item(content = ShellKt.`_lambda$_1655045205`)
        lazyList.item(content = ShellKt.`_lambda$_1108652564`)
        val lambda1 = PlayerChoicesButton(playing, onOpen, 0)
        lazyList.item(content = ComposableLambdaImpl(-562259923, true, lambda1))
        val lambda2 = PlayerChoicesButton(playing, onOpen, 1)
        lazyList.item(content = ComposableLambdaImpl(-15867282, true, lambda2))
        val lambda3 = TimerSpeedButtonsItem(onOpen, state1, 0)
        lazyList.item(content = ComposableLambdaImpl(530525359, true, lambda3))

        // Without streams the chapter list falls back to an empty list, so no chapter item is
        // added. Streams whose chapters are empty behave the same way.
        val streams: StreamSet? = playing.streams
        val chapters: Collection<*> = if (streams != null) streams.chapters else emptyList<Any>()
        if (!chapters.isEmpty()) {
            val chapterItem = ButtonItemContent(chapters, loadingState, onOpen, 2)
            lazyList.item(content = ComposableLambdaImpl(795877071, true, chapterItem))
        }
        val lambda4 = TimerSpeedButtonsItem(onOpen, state2, 1)
        lazyList.item(content = ComposableLambdaImpl(1076918000, true, lambda4))
        // state3.value is read while the list is built, so the picker appears only when there are
        // at least two entries; with one entry or none it is left out.
        if (state3.value.size > 1) {
            val pickerItem = ButtonItemContent(onOpen, state3, state4, 3)
            lazyList.item(content = ComposableLambdaImpl(-599108858, true, pickerItem))
        }

        // Signed-in users get the account items. Otherwise the two vote items appear only when
        // showDislikes is on and votes is not null, and neither branch runs for a signed-out user
        // when either condition is missing.
        if (Profiles.getSignedIn()) {
            val actions = LikeButtonItem(accState, votes, scope, ref, onSelect)
            lazyList.item(content = ComposableLambdaImpl(-52716217, true, actions))
            val listPicker = SubscriptionsHeaderOrDislikeButton(accState, settings, votes, scope, ref, onSelect)
            lazyList.item(content = ComposableLambdaImpl(1393439166, true, listPicker))
            val lambda7 = WatchLaterButtonItem(accState, scope, ref, onSelect, 0)
            lazyList.item(content = ComposableLambdaImpl(-1857740161, true, lambda7))
            // An empty uploaderUrl drops this item, and the same check further down decides
            // whether the onLoadMore item is added.
            if (uploaderUrl.length > 0) {
                val lambda8 = SubscribeButtonItem(accState, scope, ref, playing, onSelect)
                lazyList.item(content = ComposableLambdaImpl(-801065246, true, lambda8))
            }
        } else if (settings.showDislikes && votes != null) {
            val votesItem = VoteCountButton(votes, 0)
            lazyList.item(content = ComposableLambdaImpl(2012446960, true, votesItem))
            val votesItem1 = VoteCountButton(votes, 1)
            lazyList.item(content = ComposableLambdaImpl(198366119, true, votesItem1))
        }
        if (uploaderUrl.length > 0) {
            val loadMoreItem = ChannelDetailsButton(onLoadMore, 0)
            lazyList.item(content = ComposableLambdaImpl(493676424, true, loadMoreItem))
        }
        // This item is added unconditionally, so it is always the last one.
        val loadAllItem = ChannelDetailsButton(onLoadAll, 1)
        lazyList.item(content = ComposableLambdaImpl(1623310641, true, loadAllItem))
    }
}
