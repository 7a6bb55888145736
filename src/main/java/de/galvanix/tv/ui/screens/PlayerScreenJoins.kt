/*
 * Other names under which the recovered player, details and channel code refers to classes of this
 * package (merged or shrunk class names), plus small factories where a caller passes untyped
 * arguments. Each entry names the class it stands for.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.Settings
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.player.VideoDetails
import de.galvanix.tv.ui.jvm.Jsoup
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope

/** The player's progress snapshot, as the key handler and seekStep name it. */
typealias PlaybackProgress = de.galvanix.tv.player.Progress

/** The details list's "playlist action" is the account-state callback. */
typealias PlaylistSource = AccState

/** Sleep-timer choice action (PlayerQualityAction kind 2). */
typealias PlayerScreenLambda81 = PlayerQualityAction

/** Speed choice action. */
typealias PlayerScreenLambda82 = PlaybackSpeedAction

/** The seek-step callback of the controls (PlayerScreenSlots arity 0). */
typealias PlayerScreenLambda14 = PlayerScreenSlots

/** Setters of one MutableState (kind 9 the choice dialog, 10 the account state). */
typealias ShellLambda5 = ShellKtExternalSyntheticLambda5

/** The dislike button of the controls (kind 1). */
typealias ListScreensLambda15 = ListScreensKtExternalSyntheticLambda15

/** Subtitle menu (playing first) of the controls. */
fun PlayerScreenLambda64(playing: NowPlaying, onChoices: Function1<*, *>) = PlayerChoicesAction(playing, uncheckedCast(onChoices))

/** Quality menu (callback first) of the controls. */
fun PlayerScreenLambda64(onChoices: Function1<*, *>, playing: NowPlaying) = PlayerChoicesAction(uncheckedCast(onChoices), playing)

/** Like button of the controls. */
fun PlayerScreenLambda19(acc: AccState, votes: Votes?, scope: CoroutineScope, ref: VideoRef, onAcc: Function1<*, *>) =
    PlayerLikeLambda(acc, votes, scope, ref, uncheckedCast(onAcc))

/** Subscribe button of the controls. */
fun PlayerScreenLambda19(acc: AccState, scope: CoroutineScope, ref: VideoRef, playing: NowPlaying, onAcc: Function1<*, *>) =
    PlayerSubscribeLambda(acc, scope, ref, playing, uncheckedCast(onAcc))

/** Key and content-type functions over an item list (DetailsItemLookup). */
fun PlayerScreenItemsLambda(items: List<*>, kind: Byte) = DetailsItemLookup(uncheckedCast(items), kind)

fun PlayerScreenItemsLambda(keyOf: Any?, items: List<*>, kind: Byte) = DetailsItemLookup(uncheckedCast(items), kind)

fun ItemContentTypes(items: List<*>, kind: Byte) = DetailsItemLookup(uncheckedCast(items), kind)

fun PlayerScreenDetailsItems3(items: List<*>, kind: Byte) = DetailsItemLookup(uncheckedCast(items), kind)

/** Title and meta line of the details list. */
fun PlayerDetailsItem(details: VideoDetails?, ref: VideoRef, p: Palette, settings: Settings, votes: Votes?) =
    PlayerDetailsLambda(details, ref, p, settings, votes)

/** Section headings of the details list, in list order. */
fun PaletteHeaderItem(p: Palette, kind: Byte): @Composable LazyItemScope.() -> Unit = when (kind.toInt()) {
    0 -> PlayerZeitmarkenLambda(p)
    1 -> PlayerKapitelLambda(p)
    2 -> PlayerBeschreibungLambda(p)
    3 -> PlayerKommentareLambda(p)
    4 -> PlayerNoCommentsLambda(p)
    5 -> PlayerQueueLambda(p)
    else -> PlayerSimilarLambda(p)
}

/** Error row of the details list. */
fun MessageItem(text: String, p: Palette) = PlayerTextLambda(text, p)

/** "Kommentare laden" (0) and "Weitere Kommentare" (1) of the details list. */
fun LoadingItem(
    p: Palette, loading: MutableState<*>, error: MutableState<*>, scope: CoroutineScope, page: MutableState<*>,
    ref: VideoRef, comments: MutableState<*>, kind: Byte,
) = PlayerScreenLambda27(p, uncheckedCast(loading), uncheckedCast(error), scope, page, ref, uncheckedCast(comments), kind)

/** Rows over a list: 0 text blocks, 1 comments. */
fun ItemRows(items: List<*>, kind: Byte): @Composable LazyItemScope.(Int) -> Unit =
    { index -> DetailsItemsLambda(kind, items).invoke(this, index) }

/** Rows over a list: 0 chapters, 1 link chips, else the queue. */
fun ChapterRows(items: List<*>, onClose: Function0<*>, kind: Byte): @Composable LazyItemScope.(Int) -> Unit =
    { index -> DetailsLazyItemContent(uncheckedCast(items), uncheckedCast(onClose), kind).invoke(this, index) }

/** The link chips of the details list (TwoValueLambda kind 6). */
fun PlayerScreenDetailsItems4(items: List<*>, onClose: Function0<*>, kind: Byte) = ChapterRows(items, onClose, kind)

/** Chapter start as m:ss. */
internal fun durationMs(ms: Long): String = Jsoup.durationMs(ms)
