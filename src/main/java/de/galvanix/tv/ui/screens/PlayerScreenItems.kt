/*
 * Builds the rows of the player screen's lazy list in a fixed order: the video details, the
 * list-screens row, an optional videos header, chapter rows, playlist rows, the section of fetched
 * videos, and finally any error message. Most sections appear only when their list is non-empty.
 * The fetched-videos section is driven by shared state holders. A null video list means nothing
 * has loaded yet, a non-null page means more can be fetched, and a non-null error adds a message
 * row. Calls to `content.item` and `content.items` append in sequence, so reordering them reorders
 * the screen.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.Settings
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.player.VideoDetails
import de.galvanix.tv.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope
import org.schabi.newpipe.extractor.Page

/**
 * Holds everything the list rows need and hands the relevant subset to each row when `invoke`
 * fills a `LazyListIntervalContent`.
 */
@Suppress("EXPOSED_PARAMETER_TYPE")
class PlayerScreenItems(
  val videos: List<Any?>,
  val playing: NowPlaying,
  val playlist: List<Any?>,
  val details: VideoDetails,
  val ref: VideoRef,
  val palette: Palette,
  val settings: Settings,
  val votes: Votes?,
  val focusRequester: FocusRequester,
  val onBack: () -> Unit,
  val state: AccState?,
  val scope: CoroutineScope,
  val playlistAction: (AccState?) -> Unit,
  val videosState: MutableState<List<Any?>?>,
  val textState: MutableState<String?>,
  val errorState: MutableState<String?>,
  val pageState: MutableState<Page?>,
) : Function1<LazyListIntervalContent, Unit> {
  override fun invoke(content: LazyListIntervalContent) {
    content.item(contentType = null, content = ComposableLambdaImpl(14226723, true, PlayerDetailsItem(details, ref, palette, settings, votes)))
    content.item(contentType = null, content = ComposableLambdaImpl(967470220, true, ListScreensItem(focusRequester, onBack, details, ref, state, scope, playlistAction, palette)))
    if (!videos.isEmpty()) {
      content.item(contentType = null, content = ComposableLambdaImpl(360716264, true, PaletteHeaderItem(palette, 0)))
      content.item(contentType = null, content = ComposableLambdaImpl(127795217, true, VideosHeaderItem(videos, onBack, 4)))
    }
    // A null `streams` or null `chapters` both give an empty list, which skips the whole chapters
    // section, header included.
    val chapters: List<Any?> = playing.streams?.chapters ?: emptyList()
    if (!chapters.isEmpty()) {
      content.item(contentType = null, content = ComposableLambdaImpl(-1063529967, true, PaletteHeaderItem(palette, 1)))
      // Adds one row per chapter, with no keys, so rows are identified by position only.
      content.items(count = chapters.size, key = null, contentType = ItemContentTypes(chapters, 0), itemContent = ComposableLambdaImpl(802480018, true, ChapterRows(chapters, onBack, 0)))
    }
    if (!playlist.isEmpty()) {
      content.item(contentType = null, content = ComposableLambdaImpl(-1234369424, true, PaletteHeaderItem(palette, 2)))
      content.items(count = playlist.size, key = null, contentType = ItemContentTypes(playlist, 10), itemContent = ComposableLambdaImpl(802480018, true, ItemRows(playlist, 0)))
    }
    content.item(contentType = null, content = ComposableLambdaImpl(796630763, true, PaletteHeaderItem(palette, 3)))
    // Read once per `invoke`, so the rows reflect the videos loaded at the time the list content
    // is built.
    val loaded: List<Any?>? = videosState.value
    if (loaded == null) {
      // While no videos are loaded, a single loading row stands in for the section, and it
      // receives the same state holders, scope and `ref` as the later page loader.
      content.item(contentType = null, content = ComposableLambdaImpl(-1405208881, true, LoadingItem(palette, textState, errorState, scope, pageState, ref, videosState, 0)))
    } else {
      content.items(count = loaded.size, key = null, contentType = ItemContentTypes(loaded, 9), itemContent = ComposableLambdaImpl(802480018, true, ItemRows(loaded, 1)))
      // After the rows comes a second loading row, but only while a next page is known. For
      // example, 20 loaded videos with a pending page give 20 rows plus one loader.
      if (pageState.value != null) {
        content.item(contentType = null, content = ComposableLambdaImpl(-514483797, true, LoadingItem(palette, textState, errorState, scope, pageState, ref, videosState, 1)))
      }
      // This header is added only once loading has finished with zero videos, never while
      // `videosState` is still null.
      if (loaded.isEmpty()) {
        content.item(contentType = null, content = ComposableLambdaImpl(-1456376684, true, PaletteHeaderItem(palette, 4)))
      }
    }
    // The error row is checked independently of the loading state, so it can appear below a
    // loading row as well as below loaded rows.
    val error: String? = errorState.value
    if (error != null) {
      content.item(contentType = null, content = ComposableLambdaImpl(-219503037, true, MessageItem(error, palette)))
    }
  }
}
