/*
 * Draws one of two pieces of list UI, chosen by classId, from six captured values whose meaning
 * depends on which constructor was used. With classId 0 it emits a column holding the
 * subscriptions heading, an optional horizontal row of subscriptions, an error message with a
 * retry action and an empty-feed notice, all driven by the two MutableState values and the video
 * list. With classId 1 it draws an icon button for disliking a video. That branch picks the icon,
 * label and selected flag from the AccState and Settings, and remembers a click handler built from
 * the scope, the VideoRef and the callback. Both branches skip work when the composer reports that
 * nothing changed.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.layout.Arrangement
import de.galvanix.tv.ui.jvm.`Arrangement$$ExternalSyntheticLambda0`
import de.galvanix.tv.ui.jvm.ColumnKt
import de.galvanix.tv.ui.jvm.SizeKt
import de.galvanix.tv.ui.jvm.TextKt
import androidx.compose.material3.Typography
import de.galvanix.tv.ui.jvm.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.galvanix.tv.ui.jvm.Updater
import de.galvanix.tv.ui.jvm.ComposedModifierKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import de.galvanix.tv.ui.jvm.ScreenComposables
import de.galvanix.tv.account.LikeStatus
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.Settings
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.ui.ListState
import de.galvanix.tv.ui.MainActivityRootActions
import de.galvanix.tv.ui.PagedListModel
import de.galvanix.tv.ui.components.TvComponents
import de.galvanix.tv.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope
import de.galvanix.tv.ui.jvm.IconPath
import de.galvanix.tv.ui.jvm.Formats
import de.galvanix.tv.ui.jvm.ControlIcons
import de.galvanix.tv.ui.jvm.Builder
import de.galvanix.tv.ui.jvm.SpacedAligned
import de.galvanix.tv.ui.jvm.currentCompositionLocalScope
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute

/**
 * Shared composable item content; [classId] 0 draws the subscriptions header, 1 the dislike button.
 */
class SubscriptionsHeaderOrDislikeButton : Function3<Any?, Any?, Any?, Any?> {
    /**
     * A value of 0 selects the subscriptions column and every other value selects the dislike
     * button; each constructor sets it together with all six slots.
     */
    val classId: Byte
    /**
     * The slots are shared between both layouts: fifth holds the Votes for classId 1 but the
     * list-state MutableState for classId 0, so the casts in invoke must match the constructor
     * that was used.
     */
    val first: Any?
    val second: Any?
    val fifth: Any?
    val third: Any?
    val fourth: Any?
    val sixth: Any?

    constructor(
        state: AccState,
        settings: Settings,
        votes: Votes?,
        scope: CoroutineScope,
        ref: VideoRef,
        function: Function1<*, *>
    ) {
        // Slot order for the dislike button: first the AccState, second the Settings, third the
        // scope, fourth the VideoRef, fifth the nullable Votes and sixth the callback.
        classId = 1
        first = state
        second = settings
        fifth = votes
        third = scope
        fourth = ref
        sixth = function
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val empty = Composer.Empty
        when (classId.toInt()) {
            0 -> {
                val palette = first as Palette
                val subscriptions: State<*> = second as MutableState<*>
                val actions = third as MainActivityRootActions
                val videos = fourth as ArrayList<*>
                val listState: State<*> = fifth as MutableState<*>
                val model = sixth as PagedListModel
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // Uses the same skip test as the other composable items, so changed = 16 skips the
                // column and changed = 17 draws it.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The column layout node is emitted by hand: the measure policy, composition
                    // locals, key hash and modifier are set on the node, and composer.end(true)
                    // near the end closes it.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(SizeKt.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val modifier = ComposedModifierKt.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    // A new LayoutNode is created only while inserting; on recomposition the
                    // existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    val textColor = palette.text
                    val headline = (composer.consume(TypographyKt.LocalTypography) as Typography).headlineMedium
                    // The heading uses the palette text color, the headlineMedium style and 16 of
                    // top padding.
                    TextKt.Text_Nvy7gAk(
                        "Abos",
                        SizeKt.`padding_qDBjuR0$default`(Modifier, 0.0f, 16.0f, 0.0f, 0.0f, 13), textColor, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, headline, composer, 54, 0, 131064
                    )
                    // Each branch opens its own replace group with a distinct key, so switching
                    // between an empty and a non-empty subscription list replaces the row instead
                    // of reusing its slots; both branches close with end(false).
                    if (!(subscriptions.value as List<*>).isEmpty()) {
                        composer.startReplaceGroup(1192847864)
                        // The content padding and the spacing between items are both 14.
                        val contentPadding = SizeKt.`PaddingValues_YgX7TsA$default`(14.0f, 1)
                        val spacing = Arrangement.SpacedAligned(14.0f, `Arrangement$$ExternalSyntheticLambda0`(0))
                        // The row content lambda is rebuilt when the subscriptions state or the
                        // actions instance changes; using or keeps both checks running.
                        val inputsChanged = composer.changed(subscriptions) or composer.changedInstance(actions)
                        var rowContent = composer.rememberedValue()
                        if (inputsChanged || rowContent === empty) {
                            rowContent = SubscribedChannelsRow(subscriptions, actions, 4)
                            composer.updateRememberedValue(rowContent)
                        }
                        ScreenComposables.LazyRow(
                            null, null, contentPadding, spacing, null, null, false, null,
                            rowContent as Function1<*, *>, composer, 24960, 491
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1676018258)
                        composer.end(false)
                    }
                    // An error in ListState opens a separate group with a retry message, and the
                    // single end(false) after the if closes whichever group was started.
                    val error = (listState.value as ListState).error
                    if (error == null) {
                        composer.startReplaceGroup(-1675980873)
                    } else {
                        composer.startReplaceGroup(-1675980872)
                        val modelChanged = composer.changedInstance(model)
                        var onRetry = composer.rememberedValue()
                        if (modelChanged || onRetry === empty) {
                            // The retry callback wraps the PagedListModel and is rebuilt only when
                            // that instance changes.
                            onRetry = PagedListReloadAction(model, 2)
                            composer.updateRememberedValue(onRetry)
                        }
                        TvComponents.Message(
                            "Abos konnten nicht geladen werden", error, null, "Erneut versuchen", null,
                            onRetry as Function0<*>, composer, 3078, 20
                        )
                    }
                    composer.end(false)
                    // The empty notice appears only when loading is false, error is null and the
                    // video list is empty; when loading is true or an error is present, nothing is
                    // drawn here.
                    if (!(listState.value as ListState).loading && (listState.value as ListState).error == null
                        && videos.isEmpty()
                    ) {
                        composer.startReplaceGroup(1192868437)
                        TvComponents.Message("Keine neuen Videos", "", null, null, null, null, composer, 54, 60)
                    } else {
                        composer.startReplaceGroup(-1675752402)
                    }
                    composer.end(false)
                    // end(true) closes the column node opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val state = first as AccState
                val settings = second as Settings
                val votes = fifth as Votes?
                val scope = third as CoroutineScope
                val ref = fourth as VideoRef
                val function = sixth as Function1<*, *>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val like = state.like
                    val dislike = LikeStatus.DISLIKE
                    var icon: ImageVector?
                    if (like == dislike) {
                        icon = ControlIcons._thumbDown
                        if (icon == null) {
                            // Filled thumb-down icon, built once and cached.
                            val builder = ImageVector.Builder(
                                "Filled.ThumbDown", 24.0f, 24.0f,
                                24.0f, 24.0f, 0L, 0, false, 96
                            )
                            // The icon is drawn on a 24 by 24 viewport with a solid black fill;
                            // the second subpath below is a closed rectangle from x 19 to 23 and y
                            // 3 to 15.
                            val fill = SolidColor(Color.Black)
                            val path = IconPath.Builder(1)
                            path.moveTo(15.0f, 3.0f)
                            path.lineTo(6.0f, 3.0f)
                            path.curveToRelative(-0.83f, 0.0f, -1.54f, 0.5f, -1.84f, 1.22f)
                            path.lineToRelative(-3.02f, 7.05f)
                            path.curveToRelative(-0.09f, 0.23f, -0.14f, 0.47f, -0.14f, 0.73f)
                            path.verticalLineToRelative(2.0f)
                            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                            path.horizontalLineToRelative(6.31f)
                            path.lineToRelative(-0.95f, 4.57f)
                            path.lineToRelative(-0.03f, 0.32f)
                            path.curveToRelative(0.0f, 0.41f, 0.17f, 0.79f, 0.44f, 1.06f)
                            path.lineTo(9.83f, 23.0f)
                            path.lineToRelative(6.59f, -6.59f)
                            path.curveToRelative(0.36f, -0.36f, 0.58f, -0.86f, 0.58f, -1.41f)
                            path.lineTo(17.0f, 5.0f)
                            path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                            path.close()
                            path.moveTo(19.0f, 3.0f)
                            path.verticalLineToRelative(12.0f)
                            path.horizontalLineToRelative(4.0f)
                            path.lineTo(23.0f, 3.0f)
                            path.horizontalLineToRelative(-4.0f)
                            path.close()
                            // Adds the recorded path commands with the fill before the vector is
                            // built.
                            builder.addPath(path.nodes, fill = fill)
                            icon = builder.build()
                            ControlIcons._thumbDown = icon
                        }
                    } else {
                        icon = ControlIcons.getThumbDown()
                    }
                    // The label defaults to the fixed text and becomes Formats.count(votes.dislikes)
                    // only when showDislikes is on, votes is non-null and that call returns
                    // non-null.
                    val showDislikes = settings.showDislikes
                    var label = "Mag ich nicht"
                    if (showDislikes && votes != null) {
                        val count = Formats.count(votes.dislikes)
                        if (count != null) {
                            label = count
                        }
                    }
                    // The button is marked selected exactly when the current like state is
                    // DISLIKE, the same test that picked the icon.
                    val selected = state.like == dislike
                    // Any change in scope, ref, state or function rebuilds the click handler;
                    // otherwise the remembered one is reused.
                    val inputsChanged = composer.changedInstance(scope) or composer.changedInstance(ref) or
                        composer.changed(state) or composer.changed(function)
                    var onClick = composer.rememberedValue()
                    if (inputsChanged || onClick === empty) {
                        val toggle = RatingToggle(scope, ref, state, function, 0)
                        composer.updateRememberedValue(toggle)
                        onClick = toggle
                    }
                    // The icon, label, selected flag and remembered click handler go to
                    // TvIconButton, and the other parameters keep their defaults.
                    TvComponents.TvIconButton(icon, label, null, selected, null, onClick as Function0<*>, composer, 0, 52)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Slot order for the subscriptions column: first the Palette, second the subscription list
     * state, third the actions, fourth the video list, fifth the ListState state and sixth the
     * PagedListModel.
     */
    constructor(
        palette: Palette,
        state: MutableState<*>,
        actions: MainActivityRootActions,
        list: ArrayList<*>,
        state1: MutableState<*>,
        model: PagedListModel
    ) {
        classId = 0
        first = palette
        second = state
        third = actions
        fourth = list
        fifth = state1
        sixth = model
    }
}
