/*
 * Dispatches a no-argument call to one of several unrelated actions, each reading its inputs from
 * the three untyped slots value0 to value2 and casting them to the types that action needs. The
 * actions range from app flows (update install, playback, playlist, search, chapter and queue
 * pickers) through Compose runtime, scrolling and layer work to an OkHttp certificate-chain step.
 * Each branch returns its own result, Unit for side-effect branches, so a caller must know which
 * classId it built to read the return value. Slots must be filled in the order the chosen branch
 * casts them, or the call fails with ClassCastException.
 */
@file:OptIn(androidx.compose.runtime.tooling.ComposeToolingApi::class)

package de.galvanix.tv.ui.screens

import android.view.View

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotReader
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.runtime.tooling.ComposeStackTrace
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.layout.VerticalRuler
import androidx.compose.ui.node.LookaheadCapablePlaceable
import androidx.compose.ui.node.LookaheadCapablePlaceable.ResettableRulerScope
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.IntSize
import androidx.customview.poolingcontainer.PoolingContainerListener

import coil3.ComponentRegistry

import de.galvanix.tv.config.UpdateInfo
import de.galvanix.tv.config.Updater
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.Chapter
import de.galvanix.tv.player.Progress
import de.galvanix.tv.ui.Nav
import de.galvanix.tv.ui.PagedListModel
import de.galvanix.tv.ui.Toasts
import de.galvanix.tv.ui.components.Choice

import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref
import kotlin.ranges.IntRange
import de.galvanix.tv.ui.jvm.StringsKt
import de.galvanix.tv.ui.jvm.MenuIcons
import de.galvanix.tv.ui.jvm.PlayIcons

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import okhttp3.internal.http.StatusLine

import de.galvanix.tv.ui.jvm.Formats
import de.galvanix.tv.ui.jvm.ControlIcons

// Several small callbacks merged into one class; classId selects which one runs.
class ShellClickAction(val value0: Any?, val value1: Any?, val value2: Any?, val classId: Byte) : () -> Any? {
    /**
     * Stores the list in value0 and the scope in value1, the reverse of the parameter order,
     * because branch 11 casts them that way.
     */
    constructor(scope: CoroutineScope, list: ArrayList<*>, model: PagedListModel) : this(list, scope, model, 11)

    /**
     * Every branch returns from inside the when, and any classId outside 0 to 15 falls through to
     * the certificate branch at the end.
     */
    override fun invoke(): Any? {
        run {
            when (classId.toInt()) {
                0 -> {
                    val context = value0 as android.content.Context
                    val scope = value1 as CoroutineScope
                    val info = value2 as UpdateInfo
                    // Without install permission, Android 8.0 (API 26) and newer get the per-app
                    // unknown-sources settings screen while older versions only get the toast;
                    // with permission, the update dialog runs in the given scope.
                    if (!Updater.canInstall(context)) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) try {
                            context.startActivity(android.content.Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, android.net.Uri.parse("package:" + context.packageName)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
                        } catch (_: Throwable) {
                        }
                        // The toast is emitted whether or not the settings screen opened, since
                        // any failure to open it is swallowed above.
                        Toasts.flow.tryEmit("Bitte „Apps aus unbekannten Quellen“ für GalvaNix TV erlauben und erneut versuchen.")
                    } else scope.launch { updateDialog(context, info) }
                    return Unit
                }

                5 -> {
                    val anchor = value0 as GapAnchor?
                    val writer = value1 as SlotWriter
                    val context = value2 as OperationErrorContext
                    // With an anchor, the writer first moves forward by the distance from its
                    // current group to the anchor's index, so the trace starts at the anchored
                    // group.
                    if (anchor != null) {
                        writer.advanceBy(writer.anchorIndex(anchor) - writer.currentGroup)
                    }
                    // The trace from the writer's current group comes first; its last frame's
                    // groupOffset, if any, is handed to the error context to build the remaining
                    // frames.
                    val list = run { MenuIcons.buildTrace(writer, null, writer.currentGroup, null) }
                    val frame = list.lastOrNull()
                    val groupOffset: Int? = frame?.groupOffset
                    var list1 = context.buildStackTrace(groupOffset)
                    // When an offset exists, the first context frame is replaced by one keeping
                    // its group key but carrying that offset, with its middle field null.
                    if (groupOffset != null && list1.isNotEmpty()) {
                        val frame1 = list1.first()
                        val list2 = list1.drop(1)
                        val groupKey = frame1.groupKey
                        list1 = listOf(ComposeStackTraceFrame(groupKey, null, groupOffset)).plus(list2)
                    }
                    // Writer frames come before context frames, and the trace records whether
                    // source information is enabled.
                    return ComposeStackTrace(list.plus(list1), context.sourceInformationEnabled)
                }

                6 -> {
                    val awaiter = value0 as AwaiterQueue.Awaiter
                    val builder = value1 as ComponentRegistry.Builder
                    val ref = value2 as Ref.IntRef
                    // The awaiter is cancelled before the counter is touched.
                    awaiter.cancel()
                    val keyers = builder.keyers as AtomicInt
                    val element = ref.element
                    // Compare-and-set loop: bits 27 to 30 are compared with ref.element and only
                    // on a match is the whole value decremented by one, otherwise the same value
                    // is written back; with element 2 and get = (2 shl 27) + 5, the stored value
                    // becomes (2 shl 27) + 4. It retries only if another thread changed the value
                    // in between.
                    while (true) {
                        val get = keyers.get()
                        if (keyers.compareAndSet(get, if (((get ushr 27) and 15) == element) get - 1 else get)) break
                    }
                    return Unit
                }

                8 -> {
                    val function = value0 as (ReusableGraphicsLayerScope) -> Unit
                    val coordinator = value1 as NodeCoordinator
                    val ref = value2 as Ref.BooleanRef
                    // The layer block writes into one shared static scope, so its values are read
                    // right after the call.
                    val graphicsLayerScope = NodeCoordinator.graphicsLayerScope
                    function.invoke(graphicsLayerScope)
                    // Shape and clip are compared with the coordinator's values from its last run;
                    // i becomes 1 when the clip flag changed.
                    val areEqual = Intrinsics.areEqual(coordinator.lastShape, graphicsLayerScope.shape)
                    var i = 0
                    if (coordinator.lastClip != graphicsLayerScope.clip) {
                        i = 1
                    }
                    val newOutline = graphicsLayerScope.shape.createOutline(graphicsLayerScope.size, graphicsLayerScope.layoutDirection, graphicsLayerScope.graphicsDensity)
                    graphicsLayerScope.outline = newOutline
                    val areEqual1 = Intrinsics.areEqual(coordinator.graphicsOutlineBoundsCache, newOutline.bounds)
                    // ref receives whether the outline bounds differ from the cached bounds,
                    // compared before the cache is rewritten below.
                    ref.element = !areEqual1
                    // Cached shape, clip and bounds are rewritten only when at least one of the
                    // three changed.
                    if (!areEqual || i != 0 || !areEqual1) {
                        coordinator.lastShape = graphicsLayerScope.shape
                        coordinator.lastClip = graphicsLayerScope.clip
                        val outline = graphicsLayerScope.outline
                        // Rect.Zero stays as the stored bounds when there is no outline; otherwise
                        // the outline bounds are rounded to whole-pixel edges.
                        var rect = Rect.Zero
                        coordinator.graphicsOutlineBoundsCache = if (outline == null) rect else outline.bounds
                        val outline1 = graphicsLayerScope.outline
                        if (outline1 != null) {
                            val bounds = outline1.bounds
                            if (bounds != null) {
                                val intRect = PlayIcons.roundToIntRect(bounds)
                                rect = Rect(intRect.left.toFloat(), intRect.top.toFloat(), intRect.right.toFloat(), intRect.bottom.toFloat())
                            }
                        }
                        coordinator.lastOutlineBounds = rect
                        // Semantics are invalidated only after a previous run, and only when the
                        // clip flag changed or clipping is on and the shape changed.
                        if (coordinator.wasLayerBlockInvoked && (i != 0 || (coordinator.lastClip && !areEqual))) {
                            coordinator.layoutNode.invalidateSemantics()
                        }
                    }
                    // Set unconditionally, so the first run records shape and outline without
                    // invalidating semantics.
                    coordinator.wasLayerBlockInvoked = true
                    return Unit
                }

                9 -> {
                    val view = value0 as AbstractComposeView
                    val listener = value1 as View.OnAttachStateChangeListener
                    val lambda = value2 as PoolingContainerListener
                    // Both registrations are removed together: the attach-state listener from the
                    // view and the pooling listener from the view's pooling holder.
                    view.removeOnAttachStateChangeListener(listener)
                    ControlIcons.getPoolingContainerListenerHolder(view).listeners.remove(lambda)
                    return Unit
                }

                10 -> {
                    val item = value1 as Item.Video
                    val list = value2 as List<VideoRef>
                    val video: VideoRef = item.video
                    val stack = Nav.stack
                    // An empty queue list is replaced by a one-element queue holding just this
                    // video, so playback always starts with a queue containing the item.
                    Nav.play(video, null, queue = if (list.isEmpty()) listOf(video) else list)
                    return Unit

                }

                11 -> {
                    val scope = value1 as CoroutineScope
                    val list = value0 as ArrayList<*>
                    val model = value2 as PagedListModel
                    // The playlist screen runs in the given scope with the captured list and
                    // model.
                    scope.launch { playlistScreen(list, model) }
                    return Unit
                }

                12 -> {
                    val list = value0 as List<Chapter>
                    val function = value1 as (Pair<String, ArrayList<Choice>>) -> Unit
                    val state = value2 as MutableState<Progress>
                    // Chapters are scanned from the end backwards and the first whose start is at
                    // or before the current position is taken; with starts 0, 60000 and 120000 ms
                    // and position 90000 ms the 60000 ms chapter is chosen, and a position before
                    // every start selects none.
                    val listIterator = list.listIterator(list.size)
                    var o: Chapter? = null
                    while (true) {
                        if (listIterator.hasPrevious()) {
                            val o4 = listIterator.previous()
                            if (o4.startMs <= state.value.positionMs) {
                                o = o4
                                break
                            }
                        } else {
                            break
                        }
                    }
                    val chapter = o
                    val list1 = ArrayList<Choice>(list.size)
                    for (chapter1 in list) {
                        val title = chapter1.title
                        // Blank titles show the fixed label Kapitel, and the subtitle is the
                        // chapter start formatted by durationMs.
                        val s = if (StringsKt.isBlank(title)) "Kapitel" else title
                        val equals = chapter1 == chapter
                        val s1 = Formats.durationMs(chapter1.startMs)
                        // Each choice captures its own chapter, so selecting it seeks to that
                        // chapter.
                        val lambda = { seekToChapter(chapter1) }
                        list1.add(Choice(s, equals, subtitle = s1, onClick = lambda))
                    }
                    // The picker gets the title Kapitel and one choice per chapter in list order,
                    // with the current chapter marked.
                    function.invoke(Pair("Kapitel", list1))
                    return Unit

                }

                13 -> {
                    val function = value0 as (Pair<String, ArrayList<Choice>>) -> Unit
                    val state = value1 as MutableState<List<VideoRef>>
                    val state1 = value2 as MutableState<Int>
                    val value: Iterable<VideoRef> = state.value
                    val list = ArrayList<Choice>(value.count())
                    // i1 counts queue positions from 0; the check below throws once the counter
                    // has wrapped to a negative value.
                    var i1 = 0
                    for (o4 in value) {
                        val i2 = i1 + 1
                        if (i1 < 0) {
                            Formats.throwIndexOverflow()
                            throw NullPointerException()
                        }
                        val ref = o4
                        var title = ref.title
                        // A blank title falls back to the video id.
                        if (StringsKt.isBlank(title)) {
                            title = ref.id
                        }
                        // Only the entry at the index held in state1 is marked as current.
                        val z = i1 == state1.value
                        val uploader = ref.uploader
                        // index is a fixed copy of the counter, so each click lambda plays its own
                        // queue position rather than the final count.
                        val index = i1
                        val lambda = { playQueueIndex(index) }
                        list.add(Choice(title, z, subtitle = uploader, onClick = lambda))
                        i1 = i2
                    }
                    // The picker is titled Warteschlange and lists entries in queue order.
                    function.invoke(Pair("Warteschlange", list))
                    return Unit
                }

                14 -> {
                    val s = value0 as String
                    val controller = value1 as SoftwareKeyboardController
                    // Submission gets the text state, the keyboard controller and the string from
                    // value0.
                    submitSearch(value2 as MutableState<String>, controller, s)
                    return Unit
                }

                15 -> {
                    val edit = value0 as TextEdit
                    val function = value1 as () -> Unit
                    val state = value2 as MutableState<String>
                    // onDone receives the current text before the second callback runs.
                    edit.onDone.invoke(state.value)
                    function.invoke()
                    return Unit
                }

                // Branches 1 to 4 and 7 and the certificate-chain step served library code through
                // its private members and are removed; their ids, like any id outside 0 to 15,
                // return null.
                else -> return null
            }
        }
    }
}
