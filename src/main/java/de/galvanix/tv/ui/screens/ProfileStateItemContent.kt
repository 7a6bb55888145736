/*
 * Provides three composable item bodies that share a profile state and a second state, chosen by
 * kind. The second state holds a remote-config value for kind 0 and a list for kind 1; for the
 * remaining kind it is only captured into the click action. Every branch first asks the composer
 * whether it must run and otherwise skips to the end of its group. The slots read and written in a
 * branch must therefore stay in the same order across compositions.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.jvm.ColumnKt
import de.galvanix.tv.ui.jvm.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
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
import de.galvanix.tv.account.Profile
import de.galvanix.tv.config.RemoteConfigData
import de.galvanix.tv.ui.components.TvComponents
import de.galvanix.tv.ui.jvm.IconPath
import de.galvanix.tv.ui.jvm.Builder
import de.galvanix.tv.ui.jvm.currentCompositionLocalScope
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute

class ProfileStateItemContent(
    val profileState: MutableState<*>,
    val dataState: MutableState<*>,
    val kind: Byte
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(itemScope: Any?, composerArg: Any?, changedArg: Any?) {
        val empty = Composer.Empty
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        when (kind.toInt()) {
            0 -> {
                // shouldExecute runs the body unless bit 0 is clear and the bits under 0x11 equal
                // 16. In that case skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // A column layout node is emitted by hand. The node is created when inserting
                    // and reused otherwise; then its measure policy, composition locals and key
                    // hash are set, reconcile runs, and only after that is the modifier set. The
                    // node closes with end(true) below.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(SizeKt.Top, Alignment.Start, composer, 0)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier = ComposedModifierKt.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    // The title depends on whether a profile is set, so signing in or out changes
                    // the header text.
                    val title = if ((profileState.value as Profile?) != null) "Startseite" else "Willkommen bei GalvaNix TV"
                    TvComponents.ScreenTitle(title, null, composer, 0)
                    // Both branches open and close a replace group with its own key. This lets the
                    // slot table tell the message and no-message layouts apart when the text
                    // toggles between blank and non-blank.
                    if (!(dataState.value as RemoteConfigData).message.isBlank()) {
                        composer.startReplaceGroup(-783408248)
                        TvComponents.Message((dataState.value as RemoteConfigData).message, null, null, null, null, null, composer, 0, 62)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1484167310)
                        composer.end(false)
                    }
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The icon is built once and kept in a static field. Later calls, including
                    // those from other compositions, reuse the cached vector instead of rebuilding
                    // the path.
                    var vector = ScreenComposables._personOff
                    if (vector == null) {
                        val builder = ImageVector.Builder("Filled.PersonOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val color = SolidColor(Color.Black)
                        val path = IconPath.Builder(1.toByte())
                        path.moveTo(8.65f, 5.82f)
                        path.curveTo(9.36f, 4.72f, 10.6f, 4.0f, 12.0f, 4.0f)
                        path.curveToRelative(2.21f, 0.0f, 4.0f, 1.79f, 4.0f, 4.0f)
                        path.curveToRelative(0.0f, 1.4f, -0.72f, 2.64f, -1.82f, 3.35f)
                        path.lineTo(8.65f, 5.82f)
                        path.close()
                        path.moveTo(20.0f, 17.17f)
                        path.curveToRelative(-0.02f, -1.1f, -0.63f, -2.11f, -1.61f, -2.62f)
                        path.curveToRelative(-0.54f, -0.28f, -1.13f, -0.54f, -1.77f, -0.76f)
                        path.lineTo(20.0f, 17.17f)
                        path.close()
                        path.moveTo(21.19f, 21.19f)
                        path.lineTo(2.81f, 2.81f)
                        path.lineTo(1.39f, 4.22f)
                        path.lineToRelative(8.89f, 8.89f)
                        path.curveToRelative(-1.81f, 0.23f, -3.39f, 0.79f, -4.67f, 1.45f)
                        path.curveTo(4.61f, 15.07f, 4.0f, 16.1f, 4.0f, 17.22f)
                        path.verticalLineTo(20.0f)
                        path.horizontalLineToRelative(13.17f)
                        path.lineToRelative(2.61f, 2.61f)
                        path.lineTo(21.19f, 21.19f)
                        path.close()
                        builder.addPath(path.nodes, fill = color)
                        vector = builder.build()
                        ScreenComposables._personOff = vector
                    }
                    // The tile is marked selected only when no profile is set and the list in
                    // dataState has at least one entry.
                    val selected = (profileState.value as Profile?) == null && !(dataState.value as List<*>).isEmpty()
                    // The click action is remembered without keys, so it is created once for this
                    // slot and kept for the life of the composition.
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        onClick = UiAction(25)
                        composer.updateRememberedValue(onClick)
                    }
                    ShellKt.ProfileTile("Ohne Anmeldung", "", selected, vector, null, null, onClick as Function0<*>, composer, 1572918, 48)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // With no profile the row shows an empty name rather than failing.
                    val name = (profileState.value as Profile?)?.name ?: ""
                    // The click action captures both states but is recreated only when the
                    // profileState instance changes.
                    val stateChanged = composer.changed(profileState)
                    var onClick = composer.rememberedValue()
                    if (stateChanged || onClick === empty) {
                        onClick = SignOutSkipUpdateAction(profileState, dataState, 28.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    SettingsScreenKt.ValueRow("Abmelden", name, null, onClick as Function0<*>, composer, 6, 4)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
