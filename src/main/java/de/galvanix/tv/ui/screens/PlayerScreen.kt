/*
 * The player screen: video surface, captions, seek info, the controls (an animated overlay) and
 * the details pane. Each composable the code calls with a composer is written as a
 * restartable group whose recomposition runs the matching lambda, and its content hands
 * the merged lambdas (controls row, details list, buttons) to Compose.
 */
package de.galvanix.tv.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.WatchLater
import androidx.compose.material.icons.outlined.WatchLater
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import de.galvanix.tv.account.SponsorBlock
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.AppUiAction
import de.galvanix.tv.data.SimpleLambda
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.player.Captions
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.ui.MutableStateAction
import de.galvanix.tv.ui.MainActivityRootActions
import de.galvanix.tv.ui.components.Choice
import de.galvanix.tv.ui.components.ChoiceDialog
import de.galvanix.tv.ui.components.TvIconButton
import de.galvanix.tv.ui.jvm.ComposableLambdaImpl
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.theme.LocalPalette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.schabi.newpipe.extractor.Page

/** Runs [content] in a restart group whose recomposition runs [restart], a (Composer, Int) lambda. */
internal fun restartable(composer: Composer, key: Int, restart: Any?, content: @Composable () -> Unit) {
    // Opens the group under the fixed key, so the same key must be passed on every composition of
    // this call site.
    val c = composer.startRestartGroup(key)
    // The content runs inside the open group; everything it reads is tracked by this group's
    // scope.
    c.runComposable(content)
    // endRestartGroup gives null when the content read no state, and then there is nothing to
    // recompose and the restart lambda is dropped.
    val scope = c.endRestartGroup()
    // With a null restart (as Details passes when votes is null) no restart block is registered,
    // so this group only reruns when its parent recomposes.
    if (restart != null) scope?.updateScope(uncheckedCast(restart))
}

/**
 * toULong keeps the bits of the Long unchanged, so the palette's packed value becomes the Color's
 * packed value as is.
 */
private fun color(packed: Long) = Color(packed.toULong())

/** The player screen (ScreenRestartLambda kind 4 restarts it). */
fun PlayerScreen(actions: MainActivityRootActions, composer: Composer, changed: Int) =
    restartable(composer, -1204371322, ScreenRestartLambda(actions, changed, 4)) { PlayerScreenContent(actions) }

@Composable
private fun PlayerScreenContent(actions: MainActivityRootActions) {
    // A null value means nothing is loaded yet; the screen then shows only the spinner below.
    val now = PlayerManager.now.collectAsState().value
    val scope = rememberCoroutineScope()
    // Holds one of the Overlay values; the key handler, the back handler and both effects compare
    // against it.
    val overlay = remember { mutableStateOf<Any?>(Overlay.NONE) }
    val acc = remember { mutableStateOf(AccState()) }
    val votes = remember { mutableStateOf<Votes?>(null) }
    val progress = remember { mutableStateOf<PlaybackProgress?>(null) }
    val pendingSeek = remember { mutableStateOf<Long?>(null) }
    val seekJob = remember { mutableStateOf<Job?>(null) }
    // The hide timer below is keyed on this value, so a change to it restarts the controls'
    // countdown.
    val lastKey = remember { mutableLongStateOf(0L) }
    val dialog = remember { mutableStateOf<Any?>(null) }
    val requester = remember { FocusRequester() }
    val rootRequester = remember { FocusRequester() }
    val rootFocused = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // Remembered without keys, so the handler keeps this first scope and these states for the
    // screen's lifetime; that only works because each state is remembered too.
    val keys = remember { PlayerScreenKeyHandler(lastKey, scope, progress, uncheckedCast(pendingSeek), seekJob) }
    // The player only reports its position when asked.
    LaunchedEffect(Unit) {
        // Runs until the effect leaves composition; the coroutine is cancelled at the delay.
        while (true) {
            PlayerManager.updateProgress()
            // Copied into screen state so the captions, seek info and seek steps all read one
            // snapshot per tick.
            progress.value = PlayerManager.progress.value
            delay(500)
        }
    }
    val video = now?.video
    // Keyed on the video id, so a new video cancels the previous loader and starts a fresh one;
    // with no video nothing loads.
    LaunchedEffect(video?.id) { if (video != null) playerScreenAccountLoader(uncheckedCast(acc), votes, video) }
    // Focus follows the overlay once it is laid out (each key must not pull it back, or the
    // controls could not be walked); the controls hide after a while without keys.
    LaunchedEffect(overlay.value) {
        // Waits for one frame so the newly shown overlay is composed and its focus requester
        // attached before any request.
        withFrameNanos { }
        delay(150)
        // runCatching absorbs the exception requestFocus throws when the requester is not attached
        // to any node.
        if (overlay.value == Overlay.NONE) runCatching { rootRequester.requestFocus() }
        // For DETAILS neither branch runs; the details pane requests its own focus.
        if (overlay.value == Overlay.CONTROLS) runCatching { requester.requestFocus() }
    }
    // Keyed on both values: a key pressed 5 s after opening restarts the wait at a full 6000 ms.
    LaunchedEffect(overlay.value, lastKey.longValue) {
        if (overlay.value == Overlay.CONTROLS) {
            delay(6000)
            overlay.value = Overlay.NONE
        }
    }
    val cues = PlayerManager.cues.collectAsState().value
    val prompt = PlayerManager.sponsorPrompt.collectAsState().value
    // Key handling runs in order: the prompt skip, then the key handler, then opening the
    // controls, then returning focus into the details.
    Box(
        Modifier.fillMaxSize().background(Color.Black).focusRequester(rootRequester)
            .onKeyEvent { e ->
                // While a SponsorBlock segment is offered (asking mode), select skips it.
                if (prompt != null && overlay.value == Overlay.NONE && e.type == KeyEventType.KeyDown &&
                    e.key in listOf(Key.DirectionCenter, Key.Enter)
                ) return@onKeyEvent true.also { PlayerManager.skipPrompted() }
                // With nothing shown, the select and up/down keys open the controls.
                keys(e) || (overlay.value == Overlay.NONE && e.type == KeyEventType.KeyDown &&
                    e.key in listOf(Key.DirectionCenter, Key.Enter, Key.DirectionUp, Key.DirectionDown) &&
                    run { overlay.value = Overlay.CONTROLS; true }) ||
                    // A details row that goes away (a comments loader) leaves the focus here; down brings it back.
                    (overlay.value == Overlay.DETAILS && rootFocused.value && e.type == KeyEventType.KeyDown &&
                        e.key == Key.DirectionDown && focusManager.moveFocus(FocusDirection.Enter))
            }
            .onFocusChanged { rootFocused.value = it.isFocused }
            .focusable(),
    ) {
        // As the first child it draws beneath the captions, prompt and overlays, which the Box
        // stacks in order.
        AndroidView<android.view.View>(
            factory = uncheckedCast(SimpleLambda(27)), modifier = Modifier.fillMaxSize(),
            onRelease = uncheckedCast(SimpleLambda(28)),
        )
        // Before the first poll the position is 0; the flag tells the captions whether the
        // controls are showing.
        CaptionText(
            Captions.at(progress.value?.positionMs ?: 0L, cues), overlay.value == Overlay.CONTROLS,
            Modifier.align(Alignment.BottomCenter), currentComposerCompat(), 0,
        )
        // Shown under the same condition as the select-to-skip rule in the key handler, so the
        // hint appears exactly when OK acts on it.
        if (prompt != null && overlay.value == Overlay.NONE) {
            // An unknown category falls back to its raw name.
            Text(
                "Abschnitt überspringen? " + (SponsorBlock.CATEGORY_LABELS[prompt.category] ?: prompt.category) + " – OK",
                Modifier.align(Alignment.BottomEnd).padding(48.dp)
                    .background(Color.Black.copy(alpha = 0.6f)).padding(horizontal = 12.dp, vertical = 6.dp),
                color = Color.White, style = MaterialTheme.typography.titleMedium,
            )
        }
        // One snapshot is read so position and duration come from the same poll.
        val p = progress.value
        if (now != null && p != null) {
            val pending = pendingSeek.value
            // The offset is pending minus position: pending 70_000 at 40_000 gives +30_000; no
            // pending seek gives 0.
            SeekInfo(now, p.positionMs, p.durationMs, (pending ?: p.positionMs) - p.positionMs,
                pending != null && overlay.value == Overlay.NONE, currentComposerCompat(), 0)
        }
        // Controls and details only make sense with something playing; otherwise only the spinner
        // shows.
        if (now != null) {
            // The overlay state is handed to the controls so they can switch to DETAILS or close
            // themselves.
            AnimatedVisibility(
                overlay.value == Overlay.CONTROLS, Modifier.fillMaxSize(),
                content = ComposableLambdaImpl<@Composable AnimatedVisibilityScope.() -> Unit>(
                    -1520386164, true,
                    PlayerControlsOverlay(now, requester, progress, scope, now.video, acc, votes, pendingSeek, seekJob, dialog, overlay),
                ),
            )
            // Composed only in DETAILS, so its remembered comment state is dropped when the pane
            // closes.
            if (overlay.value == Overlay.DETAILS) {
                Details(now, acc.value, votes.value, requester, actions, StateValueSetter(acc, 10), MutableStateAction(overlay, 11), currentComposerCompat(), 0)
            }
        } else {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
    // Enabled only while an overlay is shown; with none open, back goes to the handlers further
    // out.
    BackHandler(overlay.value != Overlay.NONE, uncheckedCast(MutableStateAction(overlay, 9)))
    // The dialog state holds a title and a choice list as a Pair; null means no dialog.
    val shown = dialog.value as Pair<*, *>?
    if (shown != null) {
        // Dismissing clears the dialog state, which removes this call on the next composition.
        ChoiceDialog(shown.first as String, uncheckedCast<List<Choice>>(shown.second), uncheckedCast(MutableStateAction(dialog, 10)))
    }
}

/** The composer of the running composition, for the composer-level calls. */
@Composable
internal fun currentComposerCompat(): Composer = androidx.compose.runtime.currentComposer

/**
 * One seek step of [dir] (-1 back, 1 forward): the pending target moves by a step that grows while
 * a key auto-repeats, and the seek runs once the keys rest.
 */
fun seekStep(
    scope: CoroutineScope, progress: MutableState<*>, pending: MutableState<*>, job: MutableState<*>, dir: Int, repeat: Int,
) {
    val target = pending as MutableState<Long?>
    val seekJob = job as MutableState<Job?>
    // Falls back to the player's own progress when the screen has not polled yet.
    val p = progress.value as PlaybackProgress? ?: PlayerManager.progress.value
    // The repeat count picks the step: 0 to 4 give 10 s, 5 to 19 give 30 s, 20 and above give 60
    // s.
    val step = when {
        repeat < 5 -> 10_000L
        repeat < 20 -> 30_000L
        else -> 60_000L
    }
    // A duration of 0 or less means unknown, so only the lower bound applies.
    val end = if (p.durationMs > 0) p.durationMs else Long.MAX_VALUE
    // Steps add to the pending target, not the position: at 100_000 two forward presses give
    // 110_000, then 120_000; going back from 5_000 stops at 0.
    val next = ((target.value ?: p.positionMs) + dir * step).coerceIn(0L, end)
    target.value = next
    // Only the last target seeks: each step cancels the waiting job and starts a new 700 ms wait.
    seekJob.value?.cancel()
    seekJob.value = scope.launch {
        delay(700)
        PlayerManager.seekTo(next)
        // Clearing the target returns the seek offset to 0, and the next press starts again from
        // the real position.
        target.value = null
    }
}

/** Controls as PlayerControlsOverlay calls them; ControlsContent restarts them. */
fun Controls(
    playing: NowPlaying, acc: AccState, votes: Votes?, pendingSeek: Long?, requester: FocusRequester,
    onSeekStep: Function2<*, *, *>, onChoices: Function1<*, *>, onAcc: Function1<*, *>, onDetails: Function0<*>,
    onChannel: Function0<*>, composer: Composer, changed: Int,
) = restartable(
    composer, 1617829051,
    ControlsContent(playing, acc, votes, pendingSeek, requester, uncheckedCast(onSeekStep), uncheckedCast(onChoices),
        uncheckedCast(onAcc), uncheckedCast(onDetails), uncheckedCast(onChannel), changed),
) {
    val palette = LocalPalette.current
    val settings = Store.data.collectAsState().value.settings
    val scope = rememberCoroutineScope()
    val progress = PlayerManager.progress.collectAsState()
    val sleepAt = PlayerManager.sleepAt.collectAsState()
    val speed = PlayerManager.speed.collectAsState()
    val queue = PlayerManager.queue.collectAsState()
    val index = PlayerManager.index.collectAsState()
    // One State object whose value follows the latest progress, so the button row reads current
    // values through it without being rebuilt.
    val progressState = rememberUpdatedState<PlaybackProgress?>(progress.value)
    // The callback is called with a direction and a repeat count.
    val step = onSeekStep as (Int?, Int?) -> Unit
    Column(
        Modifier.fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color.Transparent, color(palette.bg).copy(alpha = 0.9f)))),
        verticalArrangement = Arrangement.Bottom,
    ) {
        Text(
            playing.details?.title ?: playing.video.title, Modifier.padding(horizontal = 48.dp),
            color = color(palette.text), maxLines = 1, style = MaterialTheme.typography.titleLarge,
        )
        val p = progress.value
        val focused = remember { mutableStateOf(false) }
        // A pending seek target is shown in place of the real position, so the bar moves with each
        // step before the seek runs.
        ProgressBar(
            pendingSeek ?: p.positionMs, p.durationMs, p.bufferedMs,
            ArrayList(playing.streams?.chapters.orEmpty().map { it.startMs }),
            Modifier.fillMaxWidth().padding(horizontal = 48.dp, vertical = 12.dp)
                .onFocusChanged { focused.value = it.isFocused }
                .onKeyEvent { e ->
                    if (e.type != KeyEventType.KeyDown) return@onKeyEvent false
                    // Only left and right are consumed; other keys return false so up and down can
                    // still move focus.
                    val dir = when (e.key) {
                        Key.DirectionLeft -> -1
                        Key.DirectionRight -> 1
                        else -> return@onKeyEvent false
                    }
                    // The native repeat count is 0 on the first press and rises while the key is
                    // held.
                    step(dir, e.nativeKeyEvent.repeatCount)
                    true
                }
                .focusable(),
            focused.value, currentComposerCompat(), 0,
        )
        // The button lambdas read the passed states, so they update without the row being rebuilt.
        LazyRow(
            contentPadding = PaddingValues(start = 48.dp, end = 48.dp, bottom = 36.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            content = uncheckedCast<LazyListScope.() -> Unit>(
                ControlsButtonRow(
                    playing, playing.video, settings, votes, requester, uncheckedCast(progressState), onChoices, uncheckedCast(sleepAt),
                    uncheckedCast(speed), uncheckedCast(queue), uncheckedCast(index), acc, scope, onAcc,
                    uncheckedCast(onChannel), uncheckedCast(onDetails),
                ),
            ),
        )
    }
}

/** Play/pause button of the controls (kind 1, AddProfileLambda's player branch); the focus lands here when the controls open. */
fun PlayPauseButtonItem(requester: FocusRequester, progress: MutableState<*>, kind: Byte): @Composable LazyItemScope.() -> Unit =
    AddProfileLambda(requester, progress, kind)

/** Sleep timer (0) and playback speed (1) buttons of the controls; their clicks open the pickers. */
fun TimerSpeedButtonsItem(onChoices: Function1<*, *>, state: MutableState<*>, kind: Byte): @Composable LazyItemScope.() -> Unit = {
    val click = TimerSpeedChoicesAction(uncheckedCast(onChoices), state, kind)
    if (kind.toInt() == 0) {
        // Marked selected while a sleep time is set.
        TvIconButton(Icons.Filled.Bedtime, "Sleep-Timer", selected = state.value != null, onClick = { click() })
    } else {
        // The speed state holds a Number: 1.5 shows "1.5x" and 1.0 shows "Normal".
        val speed = (state.value as Number).toFloat()
        TvIconButton(Icons.Filled.Speed, if (speed == 1f) "Normal" else "${speed}x", selected = speed != 1f, onClick = { click() })
    }
}

/** Watch-later button of the controls. */
fun WatchLaterButtonItem(acc: AccState, scope: CoroutineScope, ref: VideoRef, onAcc: Function1<*, *>, kind: Byte): @Composable LazyItemScope.() -> Unit = {
    TvIconButton(
        if (acc.inWl) Icons.Filled.WatchLater else Icons.Outlined.WatchLater, "Später ansehen", selected = acc.inWl,
        onClick = PlayerRatingAction(scope, ref, acc, uncheckedCast(onAcc), 2),
    )
}

/** Previous and next buttons of the controls (ShellKt's static items). */
internal val previousItem: @Composable LazyItemScope.() -> Unit = {
    TvIconButton(Icons.Filled.SkipPrevious, "", onClick = uncheckedCast(AppUiAction(15)))
}
internal val nextItem: @Composable LazyItemScope.() -> Unit = {
    TvIconButton(Icons.Filled.SkipNext, "", onClick = uncheckedCast(AppUiAction(16)))
}

/** Details as UpdateDialogDetailsContent kind 1 restarts it. */
fun Details(
    playing: NowPlaying, acc: AccState, votes: Votes?, requester: FocusRequester, actions: MainActivityRootActions,
    onAcc: Function1<*, *>, onClose: Function0<*>, composer: Composer, changed: Int,
) = restartable(
    composer, -1071437455,
    votes?.let { UpdateDialogDetailsContent(playing, acc, it, requester, actions, onAcc, onClose, changed) },
) {
    val palette = LocalPalette.current
    val settings = Store.data.collectAsState().value.settings
    val scope = rememberCoroutineScope()
    val ref = playing.video
    val details = playing.details
    // Keyed on the video id, so comments, page, error and loading all start empty again for a new
    // video.
    val comments = remember(ref.id) { mutableStateOf<List<Any?>?>(null) }
    val page = remember(ref.id) { mutableStateOf<Page?>(null) }
    val error = remember(ref.id) { mutableStateOf<String?>(null) }
    val loading = remember(ref.id) { mutableStateOf(false) }
    Box(Modifier.fillMaxSize().background(color(palette.bg).copy(alpha = 0.96f))) {
        // Details arrive after the video itself, so the spinner covers the gap.
        if (details == null) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        } else {
            // Recomputed only when the description text changes, not on every composition.
            val chips = remember(details.description) { descriptionChips(details.description, ref.id) }
            val paragraphs = remember(details.description) {
                // Blank pieces are dropped: "a\n\n\n\nb" splits into "a", "" and "b", and the
                // filter keeps "a" and "b".
                DescLinks.plain(details.description).split("\n\n").filter { it.isNotBlank() }
            }
            LazyColumn(
                Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 64.dp, vertical = 36.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                content = uncheckedCast<LazyListScope.() -> Unit>(
                    PlayerScreenItems(
                        chips, playing, paragraphs, details, ref, palette, settings, votes, requester, uncheckedCast(onClose),
                        acc, scope, uncheckedCast(onAcc), comments, uncheckedCast(loading), error, page,
                    ),
                ),
            )
        }
    }
    // Runs once per appearance of the pane, after a frame and a short wait, so the requester is
    // attached to a row before focus is requested.
    LaunchedEffect(Unit) {
        withFrameNanos { }
        delay(150)
        runCatching { requester.requestFocus() }
    }
}

/** The description's links that point into the app, as chips. */
private fun descriptionChips(html: String, videoId: String): List<LinkChip> =
    org.jsoup.Jsoup.parse(html).select("a[href]").mapNotNull { a ->
        DescLinks.resolve(a.attr("href"), a.text(), videoId)?.let { LinkChip(a.text(), it) }
    }

/** Loads the first or the next comments page (LoadCommentsAction kinds 0 and 1). */
fun loadComments(
    scope: CoroutineScope, loading: MutableState<*>, error: MutableState<*>, ref: VideoRef, page: MutableState<*>,
    comments: MutableState<*>,
) {
    val busy = loading as MutableState<Boolean>
    // A call while a load is running does nothing, so repeated presses start only one request.
    if (busy.value) return
    // Set before launching, so a second call arriving before the coroutine starts is already
    // turned away.
    busy.value = true
    scope.launch {
        detailsLoadComments(ref, uncheckedCast(page), uncheckedCast(comments), uncheckedCast(error), busy)
    }
}

/** Account callbacks of the player's buttons. */
fun toggleSub(scope: CoroutineScope, ref: VideoRef, avatar: String, acc: AccState, onAcc: (AccState) -> Unit) {
    // A null subscription state counts as not subscribed, so the first toggle subscribes.
    val sub = acc.subscribed != true
    // The UI updates at once; the request follows in the coroutine, which receives the old state.
    onAcc(acc.copy(subscribed = sub))
    scope.launch { toggleSubscription(ref, sub, avatar, onAcc, acc) }
}

/** Like or dislike; the same status again takes it back. A failure restores [acc]. */
fun rate(scope: CoroutineScope, videoId: String, acc: AccState, want: de.galvanix.tv.account.LikeStatus, onAcc: (AccState) -> Unit) {
    // The same status again takes it back: LIKE with want LIKE gives NONE; NONE with want DISLIKE
    // gives DISLIKE.
    val next = if (acc.like == want) de.galvanix.tv.account.LikeStatus.NONE else want
    // Optimistic update before the request; acc keeps the old status for the call and for
    // restoring.
    onAcc(acc.copy(like = next))
    scope.launch {
        // The previous status is passed along with the new one.
        runCatching { de.galvanix.tv.account.AccountRepo.rate(videoId, next, acc.like) }.onFailure {
            onAcc(acc)
            // tryEmit does not suspend; if the flow has no room, the message is dropped.
            de.galvanix.tv.ui.Toasts.flow.tryEmit("Hat nicht geklappt")
        }
    }
}
