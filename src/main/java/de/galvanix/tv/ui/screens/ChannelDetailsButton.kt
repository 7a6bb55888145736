/*
 * Renders one of two icon buttons that run the captured action when clicked. classId 0 shows an
 * account-circle icon labelled "Kanal"; any other id shows an info icon labelled "Details". The
 * info icon's vector is built on first use and stored in the shared _info field, so later
 * compositions and other instances reuse it. In both branches, the click handler wraps the action
 * in ClickAction and is remembered until the action instance changes.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import de.galvanix.tv.ui.jvm.MenuIcons._info
import de.galvanix.tv.ui.jvm.ScreenComposables
import de.galvanix.tv.ui.components.TvIconButton
import de.galvanix.tv.ui.jvm.ClickAction
import de.galvanix.tv.ui.jvm.IconPath
import de.galvanix.tv.ui.jvm.shouldExecute

/**
 * Channel button (classId 0) and details button; [classId] selects which one is shown.
 */
class ChannelDetailsButton(
    @JvmField val action: Function0<*>,
    @JvmField val classId: Byte
) : (Any?, Any?, Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?) {
        if (classId.toInt() != 0) {
            val gapComposer = obj2 as GapComposer
            val iIntValue = obj3 as Int
            if (gapComposer.shouldExecute(iIntValue and 1, (iIntValue and 0x11) != 16)) {
                // A null cache means no composition has built the icon yet; building it here once
                // keeps path construction out of recompositions.
                var imageVector = _info
                if (imageVector == null) {
                    val builder = ImageVector.Builder("Filled.Info", Dp(24.0f), Dp(24.0f), 24.0f, 24.0f, autoMirror = false)
                    val solidColor = SolidColor(Color.Black)
                    // Three closed subpaths on the 24×24 viewport. The first is a circle of radius
                    // 10 centred at (12,12). The second is a 2-wide bar from (11,11) to (13,17).
                    // The third is a 2×2 square from (11,7) to (13,9).
                    val builder2 = IconPath.Builder(1)
                    builder2.moveTo(12.0f, 2.0f)
                    builder2.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                    builder2.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                    builder2.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                    builder2.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                    builder2.close()
                    builder2.moveTo(13.0f, 17.0f)
                    builder2.horizontalLineToRelative(-2.0f)
                    builder2.verticalLineToRelative(-6.0f)
                    builder2.horizontalLineToRelative(2.0f)
                    builder2.verticalLineToRelative(6.0f)
                    builder2.close()
                    builder2.moveTo(13.0f, 9.0f)
                    builder2.horizontalLineToRelative(-2.0f)
                    builder2.lineTo(11.0f, 7.0f)
                    builder2.horizontalLineToRelative(2.0f)
                    builder2.verticalLineToRelative(2.0f)
                    builder2.close()
                    builder.addPath(builder2.nodes, fill = solidColor)
                    imageVector = builder.build()
                    _info = imageVector
                }
                val function0 = action
                // changed() records the current action in the composer, so a new action instance
                // rebuilds the handler and the same instance reuses the stored one.
                val zChanged = gapComposer.changed(function0)
                var objRememberedValue: Any? = gapComposer.rememberedValue()
                if (zChanged || objRememberedValue === Composer.Empty) {
                    // Tag 3 here and 4 in the channel branch select which wrapper body runs with
                    // the action.
                    objRememberedValue = ClickAction(function0, 3)
                    gapComposer.updateRememberedValue(objRememberedValue)
                }
                // The label is a literal, not read from data; this branch passes flags 48, while
                // the channel branch also passes 48, and both use 60 as the final argument.
                TvIconButton(imageVector, "Details", null, false, null, objRememberedValue as () -> Unit, gapComposer, 48, 60)
            } else {
                gapComposer.skipToGroupEnd()
            }
            return
        }
        val gapComposer2 = obj2 as GapComposer
        val iIntValue2 = obj3 as Int
        if (gapComposer2.shouldExecute(iIntValue2 and 1, (iIntValue2 and 0x11) != 16)) {
            // Unlike the info icon, this vector is obtained from ScreenComposables.getAccountCircle
            // rather than built inline.
            val imageVector2 = ScreenComposables.getAccountCircle()
            val function02 = action
            val zChanged2 = gapComposer2.changed(function02)
            var objRememberedValue2: Any? = gapComposer2.rememberedValue()
            if (zChanged2 || objRememberedValue2 === Composer.Empty) {
                // Same remember rule as the details branch: rebuilt when the action changes or on
                // first composition.
                objRememberedValue2 = ClickAction(function02, 4)
                gapComposer2.updateRememberedValue(objRememberedValue2)
            }
            TvIconButton(imageVector2, "Kanal", null, false, null, objRememberedValue2 as () -> Unit, gapComposer2, 48, 60)
        } else {
            gapComposer2.skipToGroupEnd()
        }
    }
}
