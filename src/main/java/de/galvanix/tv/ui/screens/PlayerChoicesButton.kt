/*
 * Renders either a quality or a subtitle icon button for the current NowPlaying, chosen by
 * classId: 0 for quality, any other id for subtitles. Both icons are built lazily from path data
 * and cached in static fields (ControlIcons._highQuality, ScreenComposables._closedCaption) so each is
 * built at most once while the cache is unset. Labels come from the playing state: the subtitle
 * button reads whether a subtitle is set, and the quality button reads the selected height. Each
 * click handler is a PlayerChoices holding the playing state and the callback. The handler
 * is remembered and rebuilt only when either of those changes or on first composition.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import de.galvanix.tv.ui.jvm.ScreenComposables
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.player.Selection
import de.galvanix.tv.player.Subtitle
import de.galvanix.tv.ui.components.TvIconButton
import de.galvanix.tv.ui.jvm.IconPath
import de.galvanix.tv.ui.jvm.ControlIcons
import de.galvanix.tv.ui.jvm.shouldExecute

/**
 * Quality button (classId 0) and subtitle button; [classId] selects which one is shown.
 */
class PlayerChoicesButton(
    @JvmField val playing: NowPlaying,
    @JvmField val callback: Function1<*, *>,
    @JvmField val classId: Byte
) : (Any?, Any?, Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?) {
        if (classId.toInt() != 0) {
            val gapComposer = obj2 as GapComposer
            val iIntValue = obj3 as Int
            if (gapComposer.shouldExecute(iIntValue and 1, (iIntValue and 0x11) != 16)) {
                // Built only while the shared cache is null, then stored back so every later call
                // reuses the same vector.
                var imageVector = ScreenComposables._closedCaption
                if (imageVector == null) {
                    val builder = ImageVector.Builder("Filled.ClosedCaption", Dp(24.0f), Dp(24.0f), 24.0f, 24.0f, autoMirror = false)
                    val solidColor = SolidColor(Color.Black)
                    // The outline is a rectangle from (3,4) to (21,20) with 2-unit rounded
                    // corners. Two C-shaped glyphs sit inside it, spanning x 6–11 and x 13–18,
                    // both between y 9 and 15.
                    val builder2 = IconPath.Builder(1)
                    builder2.moveTo(19.0f, 4.0f)
                    builder2.lineTo(5.0f, 4.0f)
                    builder2.curveToRelative(-1.11f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                    builder2.verticalLineToRelative(12.0f)
                    builder2.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                    builder2.horizontalLineToRelative(14.0f)
                    builder2.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    builder2.lineTo(21.0f, 6.0f)
                    builder2.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    builder2.close()
                    builder2.moveTo(11.0f, 11.0f)
                    builder2.lineTo(9.5f, 11.0f)
                    builder2.verticalLineToRelative(-0.5f)
                    builder2.horizontalLineToRelative(-2.0f)
                    builder2.verticalLineToRelative(3.0f)
                    builder2.horizontalLineToRelative(2.0f)
                    builder2.lineTo(9.5f, 13.0f)
                    builder2.lineTo(11.0f, 13.0f)
                    builder2.verticalLineToRelative(1.0f)
                    builder2.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                    builder2.lineTo(7.0f, 15.0f)
                    builder2.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                    builder2.verticalLineToRelative(-4.0f)
                    builder2.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                    builder2.horizontalLineToRelative(3.0f)
                    builder2.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                    builder2.verticalLineToRelative(1.0f)
                    builder2.close()
                    builder2.moveTo(18.0f, 11.0f)
                    builder2.horizontalLineToRelative(-1.5f)
                    builder2.verticalLineToRelative(-0.5f)
                    builder2.horizontalLineToRelative(-2.0f)
                    builder2.verticalLineToRelative(3.0f)
                    builder2.horizontalLineToRelative(2.0f)
                    builder2.lineTo(16.5f, 13.0f)
                    builder2.lineTo(18.0f, 13.0f)
                    builder2.verticalLineToRelative(1.0f)
                    builder2.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                    builder2.horizontalLineToRelative(-3.0f)
                    builder2.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                    builder2.verticalLineToRelative(-4.0f)
                    builder2.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                    builder2.horizontalLineToRelative(3.0f)
                    builder2.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                    builder2.verticalLineToRelative(1.0f)
                    builder2.close()
                    builder.addPath(builder2.nodes, fill = solidColor)
                    imageVector = builder.build()
                    ScreenComposables._closedCaption = imageVector
                }
                val nowPlaying = playing
                val subtitle: Subtitle? = nowPlaying.subtitle
                // A null subtitle means subtitles are off: a set subtitle gives "Untertitel an",
                // none gives "Untertitel".
                val str = if (subtitle != null) "Untertitel an" else "Untertitel"
                // Passed as TvIconButton's fourth argument, so the button's state differs from the
                // quality button, which always passes false.
                val subtitleOn = subtitle != null
                val function1 = callback
                // `or` does not short-circuit, so both checks run on every composition and the
                // composer's recorded values stay in step even when the first already reports a
                // change.
                val zChangedInstance = gapComposer.changedInstance(nowPlaying) or gapComposer.changed(function1)
                var objRememberedValue: Any? = gapComposer.rememberedValue()
                if (zChangedInstance || objRememberedValue === Composer.Empty) {
                    // The same two objects are passed as in the quality branch, but in the
                    // opposite order: playing first, then callback.
                    objRememberedValue = SubtitleChoices(nowPlaying, function1)
                    gapComposer.updateRememberedValue(objRememberedValue)
                }
                // This branch passes 0 and 52 as the last two arguments, against 0 and 60 in the
                // quality branch.
                TvIconButton(imageVector, str, null, subtitleOn, null, objRememberedValue as () -> Unit, gapComposer, 0, 52)
            } else {
                gapComposer.skipToGroupEnd()
            }
            return
        }
        val gapComposer2 = obj2 as GapComposer
        val iIntValue2 = obj3 as Int
        if (gapComposer2.shouldExecute(iIntValue2 and 1, (iIntValue2 and 0x11) != 16)) {
            // Same lazy build-once caching as the subtitle icon, stored in ControlIcons._highQuality.
            var imageVector2 = ControlIcons._highQuality
            if (imageVector2 == null) {
                val builder3 = ImageVector.Builder("Filled.HighQuality", Dp(24.0f), Dp(24.0f), 24.0f, 24.0f, autoMirror = false)
                val solidColor2 = SolidColor(Color.Black)
                // The outline is the same rounded rectangle as the subtitle icon. It holds an H
                // glyph spanning (6,9)–(11,15) and a Q glyph spanning x 13–18 with a tail down to
                // y 16.5. The last subpath cuts a hole from (14.5,10.5) to (16.5,13.5).
                val builder4 = IconPath.Builder(1)
                builder4.moveTo(19.0f, 4.0f)
                builder4.lineTo(5.0f, 4.0f)
                builder4.curveToRelative(-1.11f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                builder4.verticalLineToRelative(12.0f)
                builder4.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                builder4.horizontalLineToRelative(14.0f)
                builder4.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                builder4.lineTo(21.0f, 6.0f)
                builder4.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                builder4.close()
                builder4.moveTo(11.0f, 15.0f)
                builder4.lineTo(9.5f, 15.0f)
                builder4.verticalLineToRelative(-2.0f)
                builder4.horizontalLineToRelative(-2.0f)
                builder4.verticalLineToRelative(2.0f)
                builder4.lineTo(6.0f, 15.0f)
                builder4.lineTo(6.0f, 9.0f)
                builder4.horizontalLineToRelative(1.5f)
                builder4.verticalLineToRelative(2.5f)
                builder4.horizontalLineToRelative(2.0f)
                builder4.lineTo(9.5f, 9.0f)
                builder4.lineTo(11.0f, 9.0f)
                builder4.verticalLineToRelative(6.0f)
                builder4.close()
                builder4.moveTo(18.0f, 14.0f)
                builder4.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                builder4.horizontalLineToRelative(-0.75f)
                builder4.verticalLineToRelative(1.5f)
                builder4.horizontalLineToRelative(-1.5f)
                builder4.lineTo(14.75f, 15.0f)
                builder4.lineTo(14.0f, 15.0f)
                builder4.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                builder4.verticalLineToRelative(-4.0f)
                builder4.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                builder4.horizontalLineToRelative(3.0f)
                builder4.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                builder4.verticalLineToRelative(4.0f)
                builder4.close()
                builder4.moveTo(14.5f, 13.5f)
                builder4.horizontalLineToRelative(2.0f)
                builder4.verticalLineToRelative(-3.0f)
                builder4.horizontalLineToRelative(-2.0f)
                builder4.verticalLineToRelative(3.0f)
                builder4.close()
                builder3.addPath(builder4.nodes, fill = solidColor2)
                imageVector2 = builder3.build()
                ControlIcons._highQuality = imageVector2
            }
            val selection: Selection? = playing.selection
            // Label is the selected height (e.g. "720p"), or the generic label without a positive height
            val str2: String
            if (selection != null) {
                val height = selection.height
                var numValueOf: Int? = height
                // A non-positive height counts as unknown: a selection with height 0 yields
                // "Qualität", exactly like no selection, while 1080 yields "1080p".
                if (height <= 0) {
                    numValueOf = null
                }
                str2 = if (numValueOf != null) "${numValueOf}p" else "Qualität"
            } else {
                str2 = "Qualität"
            }
            val function12 = callback
            // Same non-short-circuit check as the subtitle branch, with the two calls in the
            // opposite order; both still run every time.
            val zChanged2 = gapComposer2.changed(function12) or gapComposer2.changedInstance(playing)
            var objRememberedValue2: Any? = gapComposer2.rememberedValue()
            if (zChanged2 || objRememberedValue2 === Composer.Empty) {
                // The callback comes first here, the reverse of the subtitle branch, which is the
                // only difference between the two handler constructions.
                objRememberedValue2 = QualityChoices(function12, playing)
                gapComposer2.updateRememberedValue(objRememberedValue2)
            }
            // The fourth argument is always false here, so the quality button never takes the
            // subtitle button's on state.
            TvIconButton(imageVector2, str2, null, false, null, objRememberedValue2 as () -> Unit, gapComposer2, 0, 60)
        } else {
            gapComposer2.skipToGroupEnd()
        }
    }
}
