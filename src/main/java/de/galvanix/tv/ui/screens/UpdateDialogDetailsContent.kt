/*
 * Renders one of two Compose contents, chosen by the classId byte that each constructor
 * fixes. Value 0 draws the body of an update dialog, and any other value forwards to Details. The
 * Compose runtime calls invoke with a GapComposer and an Int of changed flags. invoke casts the
 * stored fields back to their types and always returns Unit. In the dialog, the update state
 * decides which block appears: download progress, an error message, or neither. The shared focus
 * requester goes to the install button.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.MainActivityRootActions
import android.content.Context
import de.galvanix.tv.ui.jvm.CompositeKeyHash
import de.galvanix.tv.ui.jvm.ImageKt
import de.galvanix.tv.ui.jvm.`Arrangement$$ExternalSyntheticLambda0`
import de.galvanix.tv.ui.jvm.`Arrangement$SpacedAligned`
import de.galvanix.tv.ui.jvm.ColumnKt
import de.galvanix.tv.ui.jvm.RowKt
import de.galvanix.tv.ui.jvm.SizeKt
import de.galvanix.tv.ui.jvm.RoundedCornerShapeKt
import de.galvanix.tv.ui.jvm.ProgressIndicatorKt
import de.galvanix.tv.ui.jvm.TextKt
import androidx.compose.material3.Typography
import de.galvanix.tv.ui.jvm.TypographyKt
import de.galvanix.tv.ui.jvm.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.galvanix.tv.ui.jvm.Updater
import de.galvanix.tv.ui.jvm.ComposedModifierKt
import de.galvanix.tv.ui.jvm.`Alignment$Companion`
import de.galvanix.tv.ui.jvm.`Modifier$Companion`
import de.galvanix.tv.ui.jvm.ClipKt
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.ui.jvm.ColorKt
import de.galvanix.tv.ui.jvm.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import de.galvanix.tv.account.Votes
import de.galvanix.tv.config.UpdateInfo
import de.galvanix.tv.config.UpdateState
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.ui.components.TvComponents
import de.galvanix.tv.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope
import de.galvanix.tv.ui.jvm.currentCompositionLocalScope
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute

class UpdateDialogDetailsContent : Function2<Any?, Any?, Any?> {
    /**
     * Picks the branch in invoke. The constructors set only 0 or 1, and invoke treats every
     * non-zero value as the details branch.
     */
    @JvmField val classId: Byte
    @JvmField val paletteOrPlaying: Any?
    @JvmField val infoOrAccState: Any?
    @JvmField val updateStateOrVotes: Any?
    @JvmField val sharedRequester: FocusRequester
    @JvmField val contextOrAccCallback: Any?
    @JvmField val scopeOrCloseCallback: Any?
    @JvmField val dismissedStateOrActions: Any?

    constructor(palette: Palette, info: UpdateInfo, state: MutableState<*>, requester: FocusRequester, context: Context, scope: CoroutineScope, state1: MutableState<*>) {
        // Dialog shape: `state` is read as UpdateState while composing, and `state1` is only
        // handed to the Later and Skip callbacks.
        this.classId = 0
        this.paletteOrPlaying = palette
        this.infoOrAccState = info
        this.updateStateOrVotes = state
        this.sharedRequester = requester
        this.contextOrAccCallback = context
        this.scopeOrCloseCallback = scope
        this.dismissedStateOrActions = state1
    }

    /**
     * Details shape: fields are filled out of parameter order, with actions in the last field and
     * the two functions in the fourth and fifth. invoke reads them back with exactly this mapping,
     * so both places must change together.
     */
    constructor(playing: NowPlaying, state: AccState, votes: Votes, requester: FocusRequester, actions: MainActivityRootActions, function: Function1<*, *>, function1: Function0<*>, flags: Int) {
        this.classId = 1
        this.paletteOrPlaying = playing
        this.infoOrAccState = state
        this.updateStateOrVotes = votes
        this.sharedRequester = requester
        this.dismissedStateOrActions = actions
        this.contextOrAccCallback = function
        this.scopeOrCloseCallback = function1
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        when (classId.toInt()) {
            // Update dialog content
            0 -> {
                val palette = paletteOrPlaying as Palette
                val info = infoOrAccState as UpdateInfo
                val state: State<*> = updateStateOrVotes as MutableState<*>
                val context = contextOrAccCallback as Context
                val scope = scopeOrCloseCallback as CoroutineScope
                val state1 = dismissedStateOrActions as MutableState<Any?>
                val composer = composerArg as GapComposer
                val intValue = changedArg as Int
                // Skip check: bit 0 of the changed flags is passed as the forced bit. When the low
                // two bits equal 2 (for example changedArg = 2, since 2 and 3 = 2), the composer
                // may skip to the group end. Otherwise the whole dialog is emitted.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    // Width is capped at 640 dp, with the minimum left at its default. The content
                    // is clipped to 22 dp rounded corners before the background, so the surface
                    // colour fills only the rounded shape. The 30 dp padding comes after the
                    // background, so it lies inside the coloured area.
                    val modifier = ClipKt.clip(SizeKt.`widthIn_VpY3zN4$default`(companion, 640.0f, 1),
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(22.0f))
                    val modifier1 = SizeKt.padding_3ABfNKs(ImageKt.`background_bw27NRU$default`(palette.surface,
                            modifier), 30.0f)
                    val policy = ColumnKt.columnMeasurePolicy(SizeKt.Top, `Alignment$Companion`.Start, composer, 0)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier2 = ComposedModifierKt.materializeModifier(composer, modifier1)
                    // These steps build or reuse the Column's layout node. A new node is created
                    // only while the composer is inserting. The policy, composition locals, key
                    // hash and modifier are then set on the node that now exists. The final
                    // end(true) closes this node.
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val constructor = LayoutNode.Constructor
                    if (inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    Updater.set_impl(composer, map, setLocals)
                    val integer: Int = hashCode
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    Updater.set_impl(composer, integer, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    Updater.set_impl(composer, modifier2, setModifier)
                    val str = "Neue Version " + info.versionName
                    val text = palette.text
                    val local = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(str, null, text, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.consume(local) as Typography).headlineSmall, composer, 0, 0, 131066)
                    SizeKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 10.0f))
                    val notes = info.notes
                    // Blank or whitespace-only notes fall back to a fixed message, and the text
                    // shown is cut to its first 600 characters.
                    TextKt.Text_Nvy7gAk((if (notes.isBlank()) "Eine neue Version von GalvaNix TV ist verfügbar." else notes).take(600),
                            null, palette.textSoft, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.consume(local) as Typography).bodyMedium, composer, 0, 0, 131066)
                    SizeKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 20.0f))
                    // Reading the state here makes this content recompose whenever the update
                    // state changes. A value that is not an UpdateState throws a
                    // ClassCastException.
                    val value = state.value as UpdateState
                    val empty = `Composer$Companion`.Empty
                    // Each branch runs in its own replace group with a distinct key, so the slot
                    // entries of the progress, error and button layouts never mix. Every
                    // startReplaceGroup is paired with end(false).
                    if (value is UpdateState.Downloading) {
                        composer.startReplaceGroup(-1500995881)
                        val downloading = value
                        TextKt.Text_Nvy7gAk("Wird geladen … " + downloading.percent + " %", null, palette.text, 0L,
                                null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138)
                        SizeKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                        val accent = palette.accent
                        val modifierFillMaxWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                        // The progress lambda is remembered across recompositions. It is rebuilt
                        // only on first composition, when the slot holds Empty, or when a
                        // different Downloading instance arrives, so it is tied to the current
                        // value.
                        val changedInstance = composer.changedInstance(value)
                        var progress = composer.rememberedValue()
                        if (changedInstance || progress === empty) {
                            progress = UpdateDownloadProgress(downloading, 20.toByte())
                            composer.updateRememberedValue(progress)
                        }
                        ProgressIndicatorKt.LinearProgressIndicator_GJbTh5U(progress as Function0<Float>,
                                modifierFillMaxWidth, accent, 0L, 0, 0.0f, null, composer, 48)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1500674318)
                        // Failed shows its message in a fixed colour above the buttons. Any other
                        // non-downloading state gets an empty group, so only the buttons appear.
                        if (value is UpdateState.Failed) {
                            composer.startReplaceGroup(-1500652680)
                            TextKt.Text_Nvy7gAk(value.message, null, ColorKt.Color(4294929259L), 0L, null, null, 0L,
                                    null, 0L, 0, false, 0, 0, null, composer, 384, 0, 262138)
                            SizeKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 10.0f))
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-1500513335)
                            composer.end(false)
                        }
                        // Inline Row with 14 dp between the buttons, aligned to the top and built
                        // with the same node steps as the Column.
                        val rowPolicy = RowKt.rowMeasurePolicy(`Arrangement$SpacedAligned`(14.0f,
                                `Arrangement$$ExternalSyntheticLambda0`(0.toByte())), `Alignment$Companion`.Top,
                                composer, 6)
                        val rowHashCode = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowModifier = ComposedModifierKt.materializeModifier(composer, companion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, rowLocals, setLocals)
                        CompositeKeyHash.update(rowHashCode, composer, setKeyHash, composer)
                        Updater.set_impl(composer, rowModifier, setModifier)
                        // `or` is used instead of `||` so that all three changedInstance calls
                        // always run. Each call uses a slot, and short-circuiting would shift the
                        // slots read by the remembered values after it. The install callback is
                        // rebuilt when context, scope or info is a different instance.
                        val installChanged = composer.changedInstance(context) or composer.changedInstance(scope) or
                                composer.changedInstance(info)
                        var install = composer.rememberedValue()
                        if (installChanged || install === empty) {
                            install = ShellClickAction(context, scope, info, 0.toByte())
                            composer.updateRememberedValue(install)
                        }
                        // Only the install button receives the focus requester, so focus can be
                        // moved to it through that requester.
                        TvComponents.TvButton("Jetzt installieren", null, null, true, false, sharedRequester, install as Function0<Unit>,
                                composer, 199686, 86)
                        // The Later callback depends only on state1 and is created once, on first
                        // composition, with no change check.
                        var later = composer.rememberedValue()
                        if (later === empty) {
                            later = MutableStateAction(state1, 16.toByte())
                            composer.updateRememberedValue(later)
                        }
                        TvComponents.TvButton("Später", null, null, false, false, null, later as Function0<Unit>, composer,
                                12582918, 126)
                        // The Skip callback is rebuilt only when info is a different instance.
                        val skipChanged = composer.changedInstance(info)
                        var skip = composer.rememberedValue()
                        if (skipChanged || skip === empty) {
                            skip = SignOutSkipUpdateAction(info, state1, 29.toByte())
                            composer.updateRememberedValue(skip)
                        }
                        TvComponents.TvButton("Überspringen", null, null, false, false, null, skip as Function0<Unit>,
                                composer, 6, 126)
                        // Closes the Row node first, then the replace group of the non-downloading
                        // branch. Swapping the two calls would unbalance the groups.
                        composer.end(true)
                        composer.end(false)
                    }
                    composer.end(true)
                } else {
                    // Nothing changed, so the previously emitted dialog is kept as it is.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Details pane
            else -> {
                val playing = paletteOrPlaying as NowPlaying
                val state = infoOrAccState as AccState
                val votes = updateStateOrVotes as Votes
                val actions = dismissedStateOrActions as MainActivityRootActions
                val function = contextOrAccCallback as Function1<Any?, Unit>
                val function1 = scopeOrCloseCallback as Function0<Unit>
                val composer = composerArg as GapComposer
                // This branch ignores changedArg and passes Details flags derived from a fixed
                // value.
                val updateChangedFlags = Updater.updateChangedFlags(1797121)
                Details(playing, state, votes, sharedRequester, actions, function, function1, composer, updateChangedFlags)
                return unit
            }
        }
    }
}
