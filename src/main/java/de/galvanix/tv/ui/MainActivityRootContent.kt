/*
 * Builds the activity's whole screen tree as one function object, and a selector byte picks which
 * of three jobs a call does. The body branch remembers a nullable VideoRef state and a
 * MainActivityRootActions built around that state. It passes the actions into each screen and
 * later reads the same state to decide whether to show VideoMenu. Navigation is read from Nav:
 * playerOpen replaces everything with PlayerScreen, and otherwise the last entry of Nav.stack
 * picks the screen. Every node or group that is started is paired with an end call, so the
 * composer's group stack stays balanced.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.ui.jvm.align
import de.galvanix.tv.ui.jvm.currentCompositionLocalScope
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute
import de.galvanix.tv.ui.jvm.ImageKt
import de.galvanix.tv.ui.jvm.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import de.galvanix.tv.ui.jvm.RowKt
import de.galvanix.tv.ui.jvm.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.Updater
import de.galvanix.tv.ui.jvm.ComposedModifierKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import de.galvanix.tv.ui.jvm.ScreenComposables
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.ui.screens.ChannelScreen
import de.galvanix.tv.ui.screens.HomeScreen
import de.galvanix.tv.ui.screens.LibraryScreen
import de.galvanix.tv.ui.screens.LoginScreen
import de.galvanix.tv.ui.screens.MutableStateAction
import de.galvanix.tv.ui.screens.PlayerScreen
import de.galvanix.tv.ui.screens.PlaylistScreen
import de.galvanix.tv.ui.screens.ProfilePickerScreen
import de.galvanix.tv.ui.screens.SearchScreen
import de.galvanix.tv.ui.screens.SettingsScreen
import de.galvanix.tv.ui.screens.ShortsScreen
import de.galvanix.tv.ui.screens.SideMenu
import de.galvanix.tv.ui.screens.SubscriptionsScreen
import de.galvanix.tv.ui.screens.UpdateDialog
import de.galvanix.tv.ui.theme.LocalPalette
import de.galvanix.tv.ui.theme.Palette

/**
 * Composable lambdas of [MainActivity]'s root, selected by [kind]:
 * the root content (0), the root body (1) and the root's recomposition (2).
 */
class MainActivityRootContent(
    @JvmField val activity: MainActivity,
    @JvmField val kind: Byte,
) : Function2<Any?, Any?, Any?> {

    /** Always builds the recomposition lambda. */
    constructor(activity: MainActivity, flags: Int) : this(activity, 2.toByte())

    /**
     * p1 must be a GapComposer in every branch, or the cast throws ClassCastException. Only kinds
     * 0 and 1 read p2, as the Int changed mask. Every branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val activity = activity
        when (kind.toInt()) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The low two bits of changed decide skipping. When they equal 2 and the composer
                // allows skipping, the branch calls skipToGroupEnd and keeps the previous output
                // instead of running again.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Root gets a changed mask of 0, so it evaluates its own inputs rather than
                    // trusting the caller's flags.
                    activity.Root(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Read once at the top and handed to both SideMenu and the content box modifier,
                // so both fill the row's full height.
                val fillHeight = SizeKt.FillWholeMaxHeight
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val palette = composer.consume(LocalPalette) as Palette
                    // rememberedValue returns Composer.Empty only on first composition. A new
                    // state is created just then, so the same MutableState survives every later
                    // recomposition.
                    var stateValue = composer.rememberedValue()
                    val empty = Composer.Companion.Empty
                    if (stateValue === empty) {
                        stateValue = Updater.`mutableStateOf$default`(null)
                        composer.updateRememberedValue(stateValue)
                    }
                    // Video whose context menu is shown, or null.
                    val menuVideo = stateValue as MutableState<VideoRef?>
                    // Built only when its slot is empty and never rebuilt afterwards. It captures
                    // menuVideo, which is itself stable, so the screens receive the same actions
                    // object on every pass.
                    var actionsValue = composer.rememberedValue()
                    if (actionsValue === empty) {
                        actionsValue = MainActivityRootActions(menuVideo)
                        composer.updateRememberedValue(actionsValue)
                    }
                    val actions = actionsValue as MainActivityRootActions
                    // changedInstance compares the activity with the one stored in the slot. If a
                    // different activity object arrives, the back callback is rebuilt so it does
                    // not keep using the old one.
                    val changedInstance = composer.changedInstance(activity)
                    var onBack = composer.rememberedValue()
                    if (changedInstance || onBack === empty) {
                        onBack = ActivityCallbackAction(activity, 0.toByte())
                        composer.updateRememberedValue(onBack)
                    }
                    // System back presses are routed to ActivityCallbackAction kind 0, which was
                    // remembered just above.
                    ScreenComposables.BackHandler(false, onBack as Function0<*>, composer, 0, 1)
                    val fillSize = SizeKt.FillWholeMaxSize
                    // The root box fills the whole window and paints palette.bg, so every screen,
                    // toast and dialog sits on the palette's background colour.
                    val rootModifier = ImageKt.`background_bw27NRU$default`(palette.bg, fillSize)
                    val topStart = Alignment.Companion.TopStart
                    val rootPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
                    val rootKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rootLocals = composer.currentCompositionLocalScope()
                    val rootMaterialized = ComposedModifierKt.materializeModifier(composer, rootModifier)
                    // Opens the root box node. It is closed by the end(true) that follows
                    // UpdateDialog, and everything composed before that call becomes a child of
                    // this box.
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val constructor = LayoutNode.Constructor
                    // On first composition a new LayoutNode is inserted. On recomposition the
                    // existing node is reused, and the set_impl calls below write only values that
                    // differ from the stored ones.
                    if (inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, rootPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, rootLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, rootKeyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, rootMaterialized, setModifier)
                    // While the player is open, the side menu and the routed screen are not
                    // composed at all. The two branches use distinct replace-group keys, so their
                    // slot contents are kept apart when playerOpen flips.
                    if (Nav.playerOpen) {
                        composer.startReplaceGroup(-396991915)
                        PlayerScreen(actions, composer, 6)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-396889243)
                        // last() throws NoSuchElementException on an empty stack. Nav.stack must
                        // therefore hold at least one Screen whenever the player is closed and
                        // Root composes.
                        val screen: Screen = Nav.stack.last()
                        // Login, profile picker and shorts run without the side menu.
                        val hidesMenu = screen == Screen.Login || screen == Screen.ProfilePicker || screen == Screen.Shorts
                        // A Row whose children are arranged from the start edge and aligned to the
                        // top. The side menu comes first and the content box after it.
                        val rowPolicy = RowKt.rowMeasurePolicy(SizeKt.Start, Alignment.Companion.Top, composer, 0)
                        val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowMaterialized = ComposedModifierKt.materializeModifier(composer, fillSize)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, rowLocals, setLocals)
                        Updater.set_impl(composer, rowKeyHash, setKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, rowMaterialized, setModifier)
                        // Both branches open a replace group, so the single end(false) below
                        // closes whichever one ran. The empty group keeps slot positions
                        // consistent when the menu appears or disappears.
                        if (!hidesMenu) {
                            composer.startReplaceGroup(1714901210)
                            SideMenu(fillHeight, composer, 6)
                        } else {
                            composer.startReplaceGroup(1622362634)
                        }
                        composer.end(false)
                        // A weight of 1 gives the content box all the width left after the side
                        // menu. When hidesMenu is true, the box takes the full row.
                        val contentModifier = LayoutWeightElement(1.0f).then(fillHeight)
                        val contentPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
                        val contentKeyHash = composer.compositeKeyHashCode.hashCode()
                        val contentLocals = composer.currentCompositionLocalScope()
                        val contentMaterialized = ComposedModifierKt.materializeModifier(composer, contentModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, contentPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, contentLocals, setLocals)
                        Updater.set_impl(composer, contentKeyHash, setKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, contentMaterialized, setModifier)
                        // Screens that need navigation handlers receive actions. Channel and
                        // Playlist also receive the screen object itself, because their Screen
                        // values carry data, and they pass mask 48 instead of 6.
                        if (screen == Screen.Home) {
                            composer.startReplaceGroup(1060995345)
                            HomeScreen(actions, composer, 6)
                            composer.end(false)
                        } else if (screen == Screen.Subs) {
                            composer.startReplaceGroup(1060997498)
                            SubscriptionsScreen(actions, composer, 6)
                            composer.end(false)
                        } else if (screen == Screen.Search) {
                            composer.startReplaceGroup(1060999987)
                            SearchScreen(actions, composer, 6)
                            composer.end(false)
                        } else if (screen == Screen.Shorts) {
                            composer.startReplaceGroup(1061002252)
                            ShortsScreen(0, composer)
                            composer.end(false)
                        } else if (screen == Screen.Library) {
                            composer.startReplaceGroup(1061004340)
                            LibraryScreen(actions, composer, 6)
                            composer.end(false)
                        } else if (screen == Screen.Settings) {
                            composer.startReplaceGroup(1061006702)
                            SettingsScreen(0, composer)
                            composer.end(false)
                        } else if (screen == Screen.Login) {
                            composer.startReplaceGroup(1061008779)
                            LoginScreen(0, composer)
                            composer.end(false)
                        } else if (screen == Screen.ProfilePicker) {
                            composer.startReplaceGroup(1061011027)
                            ProfilePickerScreen(0, composer)
                            composer.end(false)
                        } else if (screen is Screen.Channel) {
                            composer.startReplaceGroup(1061013436)
                            ChannelScreen(screen, actions, composer, 48)
                            composer.end(false)
                        } else if (screen is Screen.Playlist) {
                            composer.startReplaceGroup(1061016157)
                            PlaylistScreen(screen, actions, composer, 48)
                            composer.end(false)
                        } else {
                            // Any Screen value not matched above closes its group and throws
                            // NoWhenBranchMatchedException. Every Screen variant reachable through
                            // Nav.stack therefore needs a branch here.
                            composer.startReplaceGroup(1060994084)
                            composer.end(false)
                            throw NoWhenBranchMatchedException()
                        }
                        // These three calls close, in order, the content box node, the row node
                        // and the replace group opened for the non-player branch.
                        composer.end(true)
                        composer.end(true)
                        composer.end(false)
                    }
                    // Composed after the screen inside the root box, so the toast host draws above
                    // it. It is aligned bottom-centre with 40 dp of bottom padding; mask 7 leaves
                    // start, top and end padding at their defaults.
                    activity.ToastHost(
                        SizeKt.`padding_qDBjuR0$default`(
                            BoxScopeInstance.align(Alignment.Companion.BottomCenter),
                            0.0f, 0.0f, 0.0f, 40.0f, 7
                        ),
                        composer,
                        0
                    )
                    // UpdateDialog is the last child of the root box, so it draws above both the
                    // screen and the toasts.
                    UpdateDialog(0, composer)
                    composer.end(true)
                    // The menu is composed outside the root box, after the screens. Writing a
                    // non-null VideoRef into the shared state triggers a recomposition that
                    // reaches this branch and shows VideoMenu.
                    val video = menuVideo.value
                    if (video == null) {
                        composer.startReplaceGroup(-2053827138)
                    } else {
                        composer.startReplaceGroup(-2053827137)
                        // Remembered once. MutableStateAction kind 0 wraps menuVideo, the
                        // same state that opened the menu, so dismissing works on that state.
                        var onDismiss = composer.rememberedValue()
                        if (onDismiss === empty) {
                            onDismiss = MutableStateAction(menuVideo, 0.toByte())
                            composer.updateRememberedValue(onDismiss)
                        }
                        activity.VideoMenu(video, onDismiss as () -> Unit, composer, 48)
                    }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p1 as GapComposer
                // The recomposition replay ignores p2 and calls Root with updateChangedFlags(1) as
                // its changed mask.
                activity.Root(Updater.updateChangedFlags(1), composer)
                return Unit
            }
        }
    }
}
