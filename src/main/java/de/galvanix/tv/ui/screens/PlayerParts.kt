/*
 * Parts of the player and details screens: captions, seek info with the storyboard thumbnail, the
 * progress bar, compact video rows, text blocks and comments. The composer-level entries restart
 * through the PlayerParts lambdas; their bodies are the content lambdas.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.galvanix.tv.data.TwoValueLambda
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.player.Storyboard
import de.galvanix.tv.ui.components.TvFocusable
import de.galvanix.tv.ui.jvm.Formats
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.theme.LocalPalette
import org.schabi.newpipe.extractor.comments.CommentsInfoItem

/**
 * Reinterprets the packed palette bits as unsigned so a Long entry can go to the Color
 * constructor; the bits are kept as they are, not converted as a number.
 */
private fun color(packed: Long) = Color(packed.toULong())

/** The current subtitle cues; [raised] lifts them above the open controls. */
fun CaptionText(text: String, raised: Boolean, modifier: Modifier, composer: Composer, changed: Int) =
    restartable(composer, 1290143761, CaptionTextContent(text, raised, modifier, changed, 0)) {
        // An empty cue string emits nothing at all, so no dark box stays on screen between cues.
        if (text.isNotEmpty()) {
            // Modifier order matters: the outer bottom padding (220 dp with controls open, else 48
            // dp) moves the box up, then the rounded background is painted, then the inner padding
            // keeps the text off the background's edge.
            Text(
                text,
                modifier.padding(bottom = if (raised) 220.dp else 48.dp)
                    .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                color = Color.White, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge,
            )
        }
    }

/** Position and target while seeking, with the storyboard frame of the target. */
fun SeekInfo(playing: NowPlaying, position: Long, duration: Long, offset: Long, visible: Boolean, composer: Composer, changed: Int) =
    restartable(composer, -538127001, SeekInfoContent(playing, position, duration, offset, visible, changed)) {
        Box(Modifier.fillMaxWidth().fillMaxHeight()) {
            AnimatedVisibility(visible, Modifier.align(Alignment.BottomCenter).padding(bottom = 80.dp)) {
                // The target is clamped only at zero: position 5000 with offset -10000 gives 0. It
                // is not clamped to the duration.
                val target = (position + offset).coerceAtLeast(0L)
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Without streams or a storyboard, only the time text is shown.
                    val board = playing.streams?.storyboard
                    if (board != null) {
                        StoryboardThumb(board, target, Modifier.size(256.dp, 144.dp), androidx.compose.runtime.currentComposer, 0)
                    }
                    Text(
                        Formats.durationMs(target) + " / " + Formats.durationMs(duration),
                        Modifier.background(Color.Black.copy(alpha = 0.6f)).padding(horizontal = 10.dp, vertical = 4.dp),
                        color = Color.White, style = MaterialTheme.typography.titleMedium,
                    )
                }
            }
        }
    }

/** The storyboard frame shown at [positionMs]: one cell of a sprite sheet. */
fun StoryboardThumb(board: Storyboard, positionMs: Long, modifier: Modifier, composer: Composer, changed: Int) =
    restartable(composer, 2099352457, StoryboardThumbContent(board, positionMs, modifier, changed, 0)) {
        // At least 1, so the division and modulo below never divide by zero; a 5 by 5 sheet gives
        // 25.
        val perSheet = (board.perX * board.perY).coerceAtLeast(1)
        // Frame index: position 61000 ms with 2000 ms per frame gives 30, clamped to 0 through
        // totalCount - 1. A totalCount of 0 narrows the range to 0..0.
        val frame = (positionMs / board.durationPerFrame.coerceAtLeast(1)).toInt().coerceIn(0, (board.totalCount - 1).coerceAtLeast(0))
        // The sheet holding the frame: 30 / 25 gives sheet 1. An index past the list gives null,
        // and then nothing is loaded.
        val url = board.urls.getOrNull(frame / perSheet) as String?
        val sprite = remember { mutableStateOf<ImageBitmap?>(null) }
        // Keyed on the URL, so moving to another sheet restarts the load. This effect does not
        // clear the sprite state first.
        LaunchedEffect(url) { if (url != null) loadStoryboardSprite(url, sprite) }
        val image = sprite.value
        if (image != null) {
            // The cell within the sheet, in row-major order: frame 30 is cell 5. With perX 5 and
            // 160 by 90 frames, that is column 0 and row 1, so left 0 and top 90.
            val cell = frame % perSheet
            val left = cell % board.perX * board.frameWidth
            val top = cell / board.perX * board.frameHeight
            // The frame number plus the source rectangle (left, top, right, bottom) go with the
            // bitmap to the draw lambda, selected by tag 5.
            val rect = intArrayOf(frame, left, top, left + board.frameWidth, top + board.frameHeight)
            Canvas(modifier, onDraw = uncheckedCast<DrawScope.() -> Unit>(TwoValueLambda(rect, image, 5)))
        }
    }

/** The seek bar: buffered and played parts, with a tick per marker (chapter starts). */
fun ProgressBar(
    position: Long, duration: Long, buffered: Long, markers: ArrayList<*>, modifier: Modifier, focused: Boolean,
    composer: Composer, changed: Int,
) = restartable(composer, -1717245530, ProgressBarContent(position, duration, buffered, markers, modifier, focused, changed)) {
    val palette = LocalPalette.current
    // The fraction of the track: buffered 30000 of 120000 gives 0.25. Values beyond the ends clamp
    // to 0 or 1, and a zero or negative duration gives 0 rather than dividing.
    fun part(ms: Long) = if (duration > 0) (ms.toFloat() / duration).coerceIn(0f, 1f) else 0f
    // Focus doubles the bar height from 4 to 8 dp. The 20 % white box is the unplayed track.
    Box(modifier.height(if (focused) 8.dp else 4.dp).clip(RoundedCornerShape(4.dp)).background(Color.White.copy(alpha = 0.2f))) {
        // The children are drawn in order, so the buffered part sits under the played part and the
        // ticks sit on top.
        Box(Modifier.fillMaxWidth(part(buffered)).fillMaxHeight().background(Color.White.copy(alpha = 0.35f)))
        // A focused bar uses the brighter accent for the played part.
        Box(Modifier.fillMaxWidth(part(position)).fillMaxHeight().background(color(if (focused) palette.accentBright else palette.accent)))
        // matchParentSize lets the ticks span the whole track without changing its size.
        Canvas(Modifier.matchParentSize(), onDraw = uncheckedCast<DrawScope.() -> Unit>(ChapterMarkerTicks(duration, markers)))
    }
}

/** A compact video row (thumbnail, title, subtitle) as the Java restart lambda calls it. */
fun CompactVideoRow(
    video: VideoRef, modifier: Modifier?, active: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int,
) = restartable(composer, 1468893264, CompactVideoRowContent(video, modifier, active, onClick, changed, defaults)) {
    // A null modifier falls back to the plain Modifier. 1.02 is the focus scale passed to
    // TvFocusable.
    TvFocusable(
        modifier ?: Modifier, 1.02f, null, uncheckedCast(onClick),
        content = uncheckedCast<@Composable BoxScope.(Boolean) -> Unit>(CompactVideoRowTile(LocalPalette.current, active, video)),
    )
}

/**
 * The composable overload passes changed 0 and defaults 0, so the restartable entry treats every
 * argument as given by the caller.
 */
@Composable
@JvmName("CompactVideoRowComposable")
fun CompactVideoRow(video: VideoRef, modifier: Modifier = Modifier, isCurrent: Boolean = false, onClick: () -> Unit) =
    CompactVideoRow(video, modifier, isCurrent, onClick, androidx.compose.runtime.currentComposer, 0, 0)

/** A focusable text block of the details (description paragraph, chapter). */
@Composable
fun TextBlock(text: String, onClick: () -> Unit) {
    // Text blocks and comments share FocusableItemContent. Tag 0 selects the plain-text layout,
    // and the scale is 1.01.
    TvFocusable(
        Modifier.fillMaxWidth(), 1.01f, null, onClick,
        content = uncheckedCast<@Composable BoxScope.(Boolean) -> Unit>(FocusableItemContent(LocalPalette.current, text, 0)),
    )
}

/** A focusable comment of the details. */
@Composable
fun CommentBlock(comment: CommentUi) {
    // The click does nothing. The comment is focusable only so that focus can move through the
    // list onto it, and tag 3 selects the comment layout.
    TvFocusable(
        Modifier.fillMaxWidth(), 1.01f, null, {},
        content = uncheckedCast<@Composable BoxScope.(Boolean) -> Unit>(FocusableItemContent(LocalPalette.current, comment, 3)),
    )
}

/** A comment of the extractor as the details show it. */
fun mapComment(item: CommentsInfoItem): CommentUi = CommentUi(
    item.uploaderName.orEmpty(),
    de.galvanix.tv.data.YouTubeRepo.pickImage(item.uploaderAvatars, preferThumb = true),
    DescLinks.plain(item.commentText?.content.orEmpty()),
    item.likeCount,
    item.textualUploadDate.orEmpty(),
    item.replyCount,
)
