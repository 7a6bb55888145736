/*
 * Holds six composable item bodies behind one Function3 type with three untyped slots, chosen by
 * kind: a retry message, the library header with its buttons, two icon buttons, a category toggle
 * and the default-quality row. Two constructors fix the kind and place their arguments in slots
 * out of argument order. The four-argument constructor stores first, second and third as given, so
 * its callers must pass values in the order their branch casts them. Every branch uses the same
 * skip check and remembers its click action, recreating it only when the inputs it captures
 * change.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.jvm.CompositeKeyHash
import androidx.compose.foundation.layout.Arrangement
import de.galvanix.tv.ui.jvm.`Arrangement$$ExternalSyntheticLambda0`
import de.galvanix.tv.ui.jvm.ColumnKt
import de.galvanix.tv.ui.jvm.RowKt
import de.galvanix.tv.ui.jvm.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.Updater
import de.galvanix.tv.ui.jvm.ComposedModifierKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import de.galvanix.tv.ui.jvm.MenuIcons
import de.galvanix.tv.account.Profile
import de.galvanix.tv.data.Settings
import de.galvanix.tv.ui.components.TvComponents
import de.galvanix.tv.ui.jvm.IconPath
import de.galvanix.tv.ui.jvm.Builder
import de.galvanix.tv.ui.jvm.SpacedAligned
import de.galvanix.tv.ui.jvm.currentCompositionLocalScope
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute

class ButtonItemContent : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Selects the branch. Values 0 to 4 have their own branch, and any other value, including the
     * 5 set by the settings constructor, shows the quality row.
     */
    val kind: Byte

    val first: Any?
    val second: Any?
    val third: Any?

    constructor(settings: Settings, requester: FocusRequester, state: MutableState<*>) {
        kind = 5
        first = settings
        third = requester
        second = state
    }

    /**
     * Stores the arguments in first, second and third exactly as given, so the kind the caller
     * passes must match that branch's casts.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Byte) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Sets kind 1 and stores the state in first, the list in second and the requester in third,
     * matching the casts in that branch.
     */
    constructor(list: ArrayList<*>, requester: FocusRequester, state: MutableState<*>) {
        kind = 1
        second = list
        third = requester
        first = state
    }

    override fun invoke(itemScope: Any?, composerArg: Any?, changedArg: Any?) {
        val empty = Composer.Empty
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        when (kind.toInt()) {
            0 -> {
                val message = first as String
                val list = second as ArrayList<*>
                val requester = third as FocusRequester
                // The body runs unless bit 0 is clear and the bits under 0x11 equal 16; otherwise
                // the previous output is kept.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The retry button takes the focus requester only while the list is empty.
                    // With shelves present, the first shelf row holds it.
                    val focusRequester = if (list.isEmpty()) requester else null
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        onClick = UiAction(20)
                        composer.updateRememberedValue(onClick)
                    }
                    // The error text becomes the message body under a fixed heading, and the
                    // button triggers a retry action created once for this slot.
                    TvComponents.Message("Startseite konnte nicht geladen werden", message, null, "Erneut versuchen", focusRequester, onClick as Function0<*>, composer, 199686, 4)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val list = second as ArrayList<*>
                val requester = third as FocusRequester
                val state = first as MutableState<*>
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The outer column node is emitted in the same order as every layout node
                    // here: create or reuse, then measure policy, composition locals, key hash,
                    // reconcile and modifier.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(SizeKt.Top, Alignment.Start, composer, 0)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val companion = Modifier
                    val modifier = ComposedModifierKt.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val constructor = LayoutNode.Constructor
                    if (inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, map, setLocals)
                    val setHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, hashCode, setHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, modifier, setModifier)
                    TvComponents.ScreenTitle("Bibliothek", null, composer, 6)
                    // An inner row node, with spacing 14 between buttons, nests inside the column.
                    // It is opened the same way and closed by the first of the two end(true) calls
                    // below.
                    val rowModifier = SizeKt.`padding_qDBjuR0$default`(companion, 48.0f, 0.0f, 0.0f, 16.0f, 6)
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(14.0f, `Arrangement$$ExternalSyntheticLambda0`(0.toByte())),
                        Alignment.Top, composer, 6
                    )
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowMap = composer.currentCompositionLocalScope()
                    val rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowMap, setLocals)
                    CompositeKeyHash.update(rowHash, composer, setHash, composer)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    // The history button holds the focus requester only while the list is empty.
                    val focusRequester = if (list.isEmpty()) requester else null
                    var onHistory = composer.rememberedValue()
                    if (onHistory === empty) {
                        onHistory = UiAction(21)
                        composer.updateRememberedValue(onHistory)
                    }
                    TvComponents.TvButton("Verlauf", null, null, false, false, focusRequester, onHistory as Function0<*>, composer, 12582918, 94)
                    // The two extra buttons appear only while a profile is set. Each branch opens
                    // its own replace group so the slot table distinguishes the signed-in layout
                    // from the other.
                    if ((state.value as Profile?) != null) {
                        composer.startReplaceGroup(2010076579)
                        var onWatchLater = composer.rememberedValue()
                        if (onWatchLater === empty) {
                            onWatchLater = UiAction(22)
                            composer.updateRememberedValue(onWatchLater)
                        }
                        TvComponents.TvButton("Sp\u00e4ter ansehen", null, null, false, false, null, onWatchLater as Function0<*>, composer, 12582918, 126)
                        var onLiked = composer.rememberedValue()
                        if (onLiked === empty) {
                            onLiked = UiAction(23)
                            composer.updateRememberedValue(onLiked)
                        }
                        TvComponents.TvButton("Videos, die ich mag", null, null, false, false, null, onLiked as Function0<*>, composer, 12582918, 126)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(2010310102)
                        composer.end(false)
                    }
                    // The first end(true) closes the row node and the second closes the column
                    // node. Dropping either one leaves the slot table unbalanced.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Kind 2 expects a list, a state and a one-argument function, and all three are
            // captured by the chapters click action.
            2 -> {
                val list = first as List<*>
                val state = second as MutableState<*>
                val function = third as Function1<*, *>
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The bullet-list icon is built once and cached in a static field that later
                    // calls reuse.
                    var vector = MenuIcons._formatListBulleted
                    if (vector == null) {
                        val builder = ImageVector.Builder("Filled.FormatListBulleted", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val color = SolidColor(Color.Black)
                        val path = IconPath.Builder(1.toByte())
                        path.moveTo(4.0f, 10.5f)
                        path.curveToRelative(-0.83f, 0.0f, -1.5f, 0.67f, -1.5f, 1.5f)
                        path.reflectiveCurveToRelative(0.67f, 1.5f, 1.5f, 1.5f)
                        path.reflectiveCurveToRelative(1.5f, -0.67f, 1.5f, -1.5f)
                        path.reflectiveCurveToRelative(-0.67f, -1.5f, -1.5f, -1.5f)
                        path.close()
                        path.moveTo(4.0f, 4.5f)
                        path.curveToRelative(-0.83f, 0.0f, -1.5f, 0.67f, -1.5f, 1.5f)
                        path.reflectiveCurveTo(3.17f, 7.5f, 4.0f, 7.5f)
                        path.reflectiveCurveTo(5.5f, 6.83f, 5.5f, 6.0f)
                        path.reflectiveCurveTo(4.83f, 4.5f, 4.0f, 4.5f)
                        path.close()
                        path.moveTo(4.0f, 16.5f)
                        path.curveToRelative(-0.83f, 0.0f, -1.5f, 0.68f, -1.5f, 1.5f)
                        path.reflectiveCurveToRelative(0.68f, 1.5f, 1.5f, 1.5f)
                        path.reflectiveCurveToRelative(1.5f, -0.68f, 1.5f, -1.5f)
                        path.reflectiveCurveToRelative(-0.67f, -1.5f, -1.5f, -1.5f)
                        path.close()
                        path.moveTo(7.0f, 19.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.lineTo(7.0f, 17.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        path.moveTo(7.0f, 13.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.lineTo(7.0f, 11.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        path.moveTo(7.0f, 5.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.lineTo(21.0f, 5.0f)
                        path.lineTo(7.0f, 5.0f)
                        path.close()
                        builder.addPath(path.nodes, fill = color)
                        vector = builder.build()
                        MenuIcons._formatListBulleted = vector
                    }
                    // Each changed call runs because or does not short-circuit. The click action
                    // is recreated when the list instance, the state or the function changes.
                    val inputsChanged = composer.changedInstance(list) or composer.changed(state) or composer.changed(function)
                    var onClick = composer.rememberedValue()
                    if (inputsChanged || onClick === empty) {
                        onClick = ShellClickAction(list, function, state, 12)
                        composer.updateRememberedValue(onClick)
                    }
                    TvComponents.TvIconButton(vector, "Kapitel", null, false, null, onClick as Function0<*>, composer, 48, 60)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Kind 3 expects a one-argument function and two states, all captured by the queue
            // click action.
            3 -> {
                val function = first as Function1<*, *>
                val state = second as MutableState<*>
                val secondState = third as MutableState<*>
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val playlistPlay = MenuIcons.getPlaylistPlay()
                    // The queue button rebuilds its click action when the function or either state
                    // changes.
                    val inputsChanged = composer.changed(function) or composer.changed(state) or composer.changed(secondState)
                    var onClick = composer.rememberedValue()
                    if (inputsChanged || onClick === empty) {
                        onClick = ShellClickAction(function, state, secondState, 13)
                        composer.updateRememberedValue(onClick)
                    }
                    TvComponents.TvIconButton(playlistPlay, "Warteschlange", null, false, null, onClick as Function0<*>, composer, 48, 60)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Kind 4 expects the category label, settings and the category key, in that order, as
            // ScreenListContent passes them.
            4 -> {
                val label = first as String
                val settings = second as Settings
                val key = third as String
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Three leading spaces indent the category label. The toggle shows as checked
                    // while the category key is in settings.sponsorCategories.
                    val title = "   " + label + " \u00fcberspringen"
                    val contains = settings.sponsorCategories.contains(key)
                    // The click action is keyed only on the category key, so a row keeps its
                    // action while the key stays the same.
                    val keyChanged = composer.changed(key)
                    var onClick = composer.rememberedValue()
                    if (keyChanged || onClick === empty) {
                        onClick = SettingsKeyAction(key, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    SettingsScreenKt.ToggleRow(title, contains, onClick as Function0<*>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The quality row reads settings from first, state from second and the requester
                // from third, as the three-argument settings constructor stores them.
                val settings = first as Settings
                val requester = third as FocusRequester
                val state = second as MutableState<*>
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The quality number gets a p suffix, so a value of 1080 shows as 1080p.
                    val quality = "${settings.quality}p"
                    // The click action captures settings and state but is recreated only when the
                    // settings instance changes. The requester lets this row take focus when
                    // asked.
                    val changedInstance = composer.changedInstance(settings)
                    var onClick = composer.rememberedValue()
                    if (changedInstance || onClick === empty) {
                        onClick = SettingsStateAction(settings, state, 4)
                        composer.updateRememberedValue(onClick)
                    }
                    SettingsScreenKt.ValueRow("Standardqualit\u00e4t", quality, requester, onClick as Function0<*>, composer, 390, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
