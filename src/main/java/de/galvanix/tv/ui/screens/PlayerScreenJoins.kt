/*
 * Small factories where the player, details and channel code passes untyped arguments to
 * classes of this package, and the name PlaybackProgress for player.Progress. Each entry names
 * the class it builds.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.LikeStatus
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.data.ChannelRef
import de.galvanix.tv.data.TwoValueLambda
import de.galvanix.tv.ui.Toasts
import de.galvanix.tv.ui.VideoAction
import de.galvanix.tv.ui.components.TvButton
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.Settings
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.player.VideoDetails
import de.galvanix.tv.ui.jvm.Formats
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope

/** The player's progress snapshot, as the key handler and seekStep name it. */
typealias PlaybackProgress = de.galvanix.tv.player.Progress

/** Subtitle menu (playing first) of the controls. */
fun SubtitleChoices(playing: NowPlaying, onChoices: Function1<*, *>) = PlayerChoicesAction(playing, uncheckedCast(onChoices))

/** Quality menu (callback first) of the controls. */
fun QualityChoices(onChoices: Function1<*, *>, playing: NowPlaying) = PlayerChoicesAction(uncheckedCast(onChoices), playing)

/** Like button of the controls. */
fun LikeButtonItem(acc: AccState, votes: Votes?, scope: CoroutineScope, ref: VideoRef, onAcc: Function1<*, *>) =
    PlayerLikeLambda(acc, votes, scope, ref, uncheckedCast(onAcc))

/** Subscribe button of the controls. */
fun SubscribeButtonItem(acc: AccState, scope: CoroutineScope, ref: VideoRef, playing: NowPlaying, onAcc: Function1<*, *>) =
    PlayerSubscribeLambda(acc, scope, ref, playing, uncheckedCast(onAcc))

/** Key and content-type functions over an item list (DetailsItemLookup). */
fun ItemKeys(keyOf: Any?, items: List<*>, kind: Byte) = DetailsItemLookup(uncheckedCast(items), kind)

fun ItemContentTypes(items: List<*>, kind: Byte) = DetailsItemLookup(uncheckedCast(items), kind)

/** Title and meta line of the details list. */
fun PlayerDetailsItem(details: VideoDetails?, ref: VideoRef, p: Palette, settings: Settings, votes: Votes?) =
    PlayerDetailsLambda(details, ref, p, settings, votes)

/** Section headings of the details list, in list order. */
fun PaletteHeaderItem(p: Palette, kind: Byte): @Composable LazyItemScope.() -> Unit = when (kind.toInt()) {
    0 -> PlayerTimestampsLambda(p)
    1 -> PlayerChaptersLambda(p)
    2 -> PlayerDescriptionLambda(p)
    3 -> PlayerCommentsLambda(p)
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
) = LoadCommentsItem(p, uncheckedCast(loading), uncheckedCast(error), scope, page, ref, uncheckedCast(comments), kind)

/** Rows over a list: 0 text blocks, 1 comments. */
fun ItemRows(items: List<*>, kind: Byte): @Composable LazyItemScope.(Int) -> Unit =
    { index -> DetailsItemsLambda(kind, items).invoke(this, index) }

/** Rows over a list: 0 chapters, 1 link chips, else the queue. */
fun ChapterRows(items: List<*>, onClose: Function0<*>, kind: Byte): @Composable LazyItemScope.(Int) -> Unit =
    { index -> DetailsLazyItemContent(uncheckedCast(items), uncheckedCast(onClose), kind).invoke(this, index) }

/** Chapter start as m:ss. */
internal fun durationMs(ms: Long): String = Formats.durationMs(ms)

/** MutableStateAction over a state of any type (8 opens the details, 9 and 11 close the overlay, 10 clears). */
fun MutableStateAction(state: MutableState<*>, classId: Byte) = de.galvanix.tv.ui.MutableStateAction(uncheckedCast(state), classId)

/** Whether a profile is signed in, as the compiled code reads the property. */
fun Profiles.getSignedIn(): Boolean = signedIn

/** The link chips of the details list, a row (SignInPromptChipsContent kind 4: a chip opens its link, then closes the details). */
fun VideosHeaderItem(chips: List<*>, onClose: Function0<*>, kind: Byte): @Composable LazyItemScope.() -> Unit =
    uncheckedCast(SignInPromptChipsContent(chips, onClose, kind))

/** Uploader row of the details list: avatar, name, the channel button and, signed in, the subscribe button. */
fun ListScreensItem(
    requester: FocusRequester, onClose: () -> Unit, details: VideoDetails, ref: VideoRef, acc: AccState?,
    scope: CoroutineScope, onAcc: Function1<*, *>, p: Palette,
): @Composable LazyItemScope.() -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        AsyncImage(
            details.uploaderAvatar, null,
            Modifier.size(48.dp).clip(CircleShape).background(Color(p.surfaceHigh.toULong())), contentScale = ContentScale.Crop,
        )
        Column(Modifier.weight(1f)) {
            Text(details.uploader, color = Color(p.text.toULong()), style = MaterialTheme.typography.titleMedium)
            if (details.subscribers > 0) {
                Text(Formats.count(details.subscribers) + " Abonnenten", color = Color(p.textSoft.toULong()), style = MaterialTheme.typography.bodyMedium)
            }
        }
        TvButton("Kanal", focusRequester = requester, onClick = VideoAction(ref, 2))
        if (Profiles.signedIn && acc != null && ref.uploaderUrl.isNotEmpty()) {
            TvButton(
                if (acc.subscribed == true) "Abonniert" else "Abonnieren", selected = acc.subscribed == true,
                onClick = UploaderSubscribeAction(scope, ref, details, acc, onAcc, 0),
            )
        }
    }
}

/** Account actions of the like and subscribe buttons; null means nobody is signed in. */
object PlayerActions {
    /** The same status again takes it back; a failed request keeps [current]. */
    suspend fun runLike(ref: VideoRef, want: LikeStatus, current: LikeStatus): LikeStatus? {
        if (!Profiles.signedIn) return null
        val next = if (current == want) LikeStatus.NONE else want
        return runCatching { AccountRepo.rate(ref.id, next, current); next }.getOrElse {
            Toasts.flow.tryEmit("Hat nicht geklappt")
            current
        }
    }

    /** Toggles the uploader's subscription; a failed request keeps [current]. */
    suspend fun runSubscribe(ref: VideoRef, playing: NowPlaying, current: Boolean?): Boolean? {
        if (!Profiles.signedIn) return null
        val sub = current != true
        val channel = ChannelRef(ref.uploaderUrl, ref.uploader, playing.details?.uploaderAvatar.orEmpty(), -1)
        return runCatching { AccountRepo.setSubscribed(ref.uploaderUrl, sub, channel); sub }.getOrElse {
            Toasts.flow.tryEmit("Hat nicht geklappt")
            current
        }
    }
}
