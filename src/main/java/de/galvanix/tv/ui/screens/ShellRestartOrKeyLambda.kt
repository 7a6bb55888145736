/*
 * Implements one Function2 whose behaviour is picked per instance by classId, so a single class
 * serves many small two-argument lambdas. The cases fall into four groups. Composer callbacks
 * re-run a screen composable or skip a group. Saver bodies turn text style objects into savable
 * values through a SaveableHolder. Setters push one value onto the view-factory holder of a
 * LayoutNode. Key builders map an index and a list element to an identity value. invoke casts both
 * arguments to the types its case expects, so every classId must be paired with matching argument
 * types or a ClassCastException follows.
 */
@file:OptIn(androidx.compose.ui.text.ExperimentalTextApi::class)

package de.galvanix.tv.ui.screens

import android.view.View
import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.runtime.saveable.SaverScope as SaveableHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.EmojiSupportMatch
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.PlatformParagraphStyle
import de.galvanix.tv.ui.jvm.SaversKt
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import de.galvanix.tv.ui.jvm.TextRangeKt
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import de.galvanix.tv.ui.jvm.AndroidView_androidKt
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import de.galvanix.tv.account.Profile
import de.galvanix.tv.data.Item
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.ui.jvm.EmojiSupportMatch
import de.galvanix.tv.ui.jvm.Hyphens
import de.galvanix.tv.ui.jvm.LineBreak
import de.galvanix.tv.ui.jvm.Linearity
import de.galvanix.tv.ui.jvm.TextAlign
import de.galvanix.tv.ui.jvm.TextDirection
import de.galvanix.tv.ui.jvm.TextUnit
import de.galvanix.tv.ui.jvm.getColor_0d7_KjU
import de.galvanix.tv.ui.jvm.setDensity
import de.galvanix.tv.ui.jvm.setLifecycleOwner
import de.galvanix.tv.ui.jvm.setModifier
import de.galvanix.tv.ui.jvm.setReleaseBlock
import de.galvanix.tv.ui.jvm.setSavedStateRegistryOwner
import de.galvanix.tv.ui.jvm.setUpdateBlock
import de.galvanix.tv.ui.jvm.shouldExecute

/**
 * Shared two-argument lambda bodies; [classId] selects which body runs.
 */
class ShellRestartOrKeyLambda(@JvmField val classId: Byte) : Function2<Any?, Any?, Any?> {

    /**
     * Secondary constructor that discards its Int argument and keeps only classId, so both
     * constructors yield equivalent instances.
     */
    constructor(ignored: Int, classId: Byte) : this(classId)

    override fun invoke(p0: Any?, p1: Any?): Any? {
        // Dispatch on classId read as an Int. Any value outside 0 to 28 lands in else, which runs
        // the same UpdateDialog call as cases 0 and 28.
        when (classId.toInt()) {
            0 -> {
                val composer = p0 as GapComposer
                p1 as Int
                // Re-runs UpdateDialog with flags from updateChangedFlags(1) rather than from p1,
                // so the incoming change mask does not reach the callee.
                UpdateDialog(Updater.updateChangedFlags(1), composer)
            }

            1 -> {
                val holder = p0 as SaveableHolder
                val it = p1 as VerbatimTtsAnnotation
                // Saves the annotation as its bare verbatim string, and the holder plays no part
                // in this case.
                return it.verbatim
            }

            2 -> {
                val holder = p0 as SaveableHolder
                val it = p1 as ParagraphStyle
                // Builds a nine-entry positional list. Inline fields such as textAlign,
                // textDirection, lineHeight, lineBreak and hyphens are first wrapped back into
                // their value classes so the typed savers accept them. Object fields like
                // textIndent, platformStyle and lineHeightStyle go straight to their savers.
                // Reordering the entries shifts every later index in the saved form.
                return arrayListOf(
                    SaversKt.save(TextAlign(it.textAlign), SaversKt.TextAlignSaver, holder),
                    SaversKt.save(TextDirection(it.textDirection), SaversKt.TextDirectionSaver, holder),
                    SaversKt.save(TextUnit(it.lineHeight), SaversKt.TextUnitSaver, holder),
                    SaversKt.save(
                        it.textIndent,
                        SaversKt.TextIndentSaver, holder
                    ),
                    SaversKt.save(it.platformStyle, TextRangeKt.PlatformParagraphStyleSaver, holder),
                    SaversKt.save(it.lineHeightStyle, SaversKt.LineHeightStyleSaver, holder),
                    SaversKt.save(
                        LineBreak(it.lineBreak),
                        TextRangeKt.LineBreakSaver, holder
                    ),
                    SaversKt.save(Hyphens(it.hyphens), SaversKt.HyphensSaver, holder),
                    SaversKt.save(it.textMotion, TextRangeKt.TextMotionSaver, holder)
                )
            }

            3 -> {
                val holder = p0 as SaveableHolder
                val it = p1 as UrlAnnotation
                // Saves the annotation as its url string alone.
                return it.url
            }

            4 -> {
                val holder = p0 as SaveableHolder
                val it = p1 as SpanStyle
                // Builds a fourteen-entry positional list. The foreground color is read through
                // textForegroundStyle. fontSize, letterSpacing and background are raw packed
                // values, so they are wrapped back into TextUnit or Color before saving.
                // fontFeatureSettings is placed in the list as is, without a saver.
                return arrayListOf(
                    SaversKt.save(Color(it.textForegroundStyle.getColor_0d7_KjU()), SaversKt.ColorSaver, holder),
                    SaversKt.save(TextUnit(it.fontSize), SaversKt.TextUnitSaver, holder),
                    SaversKt.save(it.fontWeight, SaversKt.FontWeightSaver, holder),
                    SaversKt.save(it.fontStyle, SaversKt.FontStyleSaver, holder),
                    SaversKt.save(it.fontSynthesis, SaversKt.FontSynthesisSaver, holder),
                    // The font family slot is always stored as -1.
                    -1,
                    it.fontFeatureSettings,
                    SaversKt.save(TextUnit(it.letterSpacing), SaversKt.TextUnitSaver, holder),
                    SaversKt.save(it.baselineShift, SaversKt.BaselineShiftSaver, holder),
                    SaversKt.save(
                        it.textGeometricTransform,
                        SaversKt.TextGeometricTransformSaver, holder
                    ),
                    SaversKt.save(
                        it.localeList,
                        SaversKt.LocaleListSaver, holder
                    ),
                    SaversKt.save(
                        Color(it.background),
                        SaversKt.ColorSaver, holder
                    ),
                    SaversKt.save(
                        it.textDecoration,
                        SaversKt.TextDecorationSaver, holder
                    ),
                    SaversKt.save(
                        it.shadow,
                        SaversKt.ShadowSaver, holder
                    )
                )
            }

            5 -> {
                val holder = p0 as SaveableHolder
                val it = p1 as TextLinkStyles
                // Saves the four link states in the fixed order style, focused, hovered, pressed,
                // each through the same SpanStyleSaver.
                return arrayListOf(
                    SaversKt.save(
                        it.style,
                        SaversKt.SpanStyleSaver, holder
                    ),
                    SaversKt.save(
                        it.focusedStyle,
                        SaversKt.SpanStyleSaver, holder
                    ),
                    SaversKt.save(
                        it.hoveredStyle,
                        SaversKt.SpanStyleSaver, holder
                    ),
                    SaversKt.save(
                        it.pressedStyle,
                        SaversKt.SpanStyleSaver, holder
                    )
                )
            }

            6 -> {
                val holder = p0 as SaveableHolder
                val it = p1 as PlatformParagraphStyle
                // Two-entry list: the includeFontPadding Boolean stored raw, then
                // emojiSupportMatch wrapped in its value class and saved by its own saver.
                return arrayListOf(
                    it.includeFontPadding,
                    SaversKt.save(
                        EmojiSupportMatch(it.emojiSupportMatch), TextRangeKt.emojiSupportMatchSaver, holder
                    )
                )
            }

            7 -> {
                val holder = p0 as SaveableHolder
                val it = p1 as EmojiSupportMatch
                // Cases 7, 8 and 10 unwrap a value class to a boxed Integer of its underlying int,
                // the form the nested savers in cases 6 and 9 receive.
                return Integer.valueOf(it.value)
            }

            8 -> {
                val holder = p0 as SaveableHolder
                val it = p1 as LineBreak
                return Integer.valueOf(it.mask)
            }

            9 -> {
                val holder = p0 as SaveableHolder
                val it = p1 as TextMotion
                // Saves linearity through its nested saver, then subpixelTextPositioning as a raw
                // Boolean, in that order.
                return arrayListOf(
                    SaversKt.save(
                        TextMotion.Linearity(it.linearity),
                        TextRangeKt.TextMotionLinearitySaver, holder
                    ),
                    it.subpixelTextPositioning
                )
            }

            10 -> {
                val holder = p0 as SaveableHolder
                val it = p1 as TextMotion.Linearity
                return Integer.valueOf(it.value)
            }

            11 -> {
                val node = p0 as LayoutNode
                @Suppress("UNCHECKED_CAST")
                val it = p1 as Function1<View, Unit>
                // Cases 11 through 17 each fetch the holder tied to node and forward exactly one
                // property, so update block, release block, modifier, density, owners and
                // direction can each change independently.
                AndroidView_androidKt.requireViewFactoryHolder(node).setUpdateBlock(it)
            }

            12 -> {
                val node = p0 as LayoutNode
                @Suppress("UNCHECKED_CAST")
                val it = p1 as Function1<View, Unit>
                AndroidView_androidKt.requireViewFactoryHolder(node).setReleaseBlock(it)
            }

            13 -> {
                val node = p0 as LayoutNode
                val it = p1 as Modifier
                AndroidView_androidKt.requireViewFactoryHolder(node).setModifier(it)
            }

            14 -> {
                val node = p0 as LayoutNode
                val it = p1 as Density
                AndroidView_androidKt.requireViewFactoryHolder(node).setDensity(it)
            }

            15 -> {
                val node = p0 as LayoutNode
                val it = p1 as LifecycleOwner
                AndroidView_androidKt.requireViewFactoryHolder(node).setLifecycleOwner(it)
            }

            16 -> {
                val node = p0 as LayoutNode
                val it = p1 as SavedStateRegistryOwner
                AndroidView_androidKt.requireViewFactoryHolder(node)
                    .setSavedStateRegistryOwner(it)
            }

            17 -> {
                val node = p0 as LayoutNode
                val it = p1 as LayoutDirection
                // Converts the Compose enum to the matching View constant. The when covers only
                // Ltr and Rtl, so a new enum entry would stop compilation here.
                AndroidView_androidKt.requireViewFactoryHolder(node).setLayoutDirection(
                    when (it) {
                        LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
                        LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
                    }
                )
            }

            18 -> {
                val composer = p0 as GapComposer
                val changed = p1 as Int
                // Passes bit 0 of changed and whether the low two bits differ from 2. For example,
                // changed 2 gives (0, false) and changed 3 gives (1, true). When the composer
                // declines, the rest of the group is skipped; otherwise the case emits nothing
                // further.
                if (!composer.shouldExecute(
                        changed and 0x1,
                        changed and 0x3 != 0x2
                    )
                ) {
                    composer.skipToGroupEnd()
                }
            }

            19 -> {
                val composer = p0 as GapComposer
                val changed = p1 as Int
                // Same skip check as case 18.
                if (!composer.shouldExecute(
                        changed and 0x1,
                        changed and 0x3 != 0x2
                    )
                ) {
                    composer.skipToGroupEnd()
                }
            }

            20 -> {
                p0 as Int
                val it = p1 as Item
                // Returns the item's key and ignores the index, so the result follows the item
                // wherever it sits in the list.
                return it.key
            }

            21 -> {
                p0 as Int
                val it = p1 as Item
                return it.key
            }

            22 -> {
                val i = p0 as Int
                val it = p1 as Shelf
                // Joins index and title with a colon; for example, index 3 and title News give
                // 3:News. Two shelves sharing a title therefore still produce different strings.
                return "" + i + ':' + it.title
            }

            23 -> {
                val i = p0 as Int
                val it = p1 as Shelf
                return "" + i + ':' + it.title
            }

            24 -> {
                val composer = p0 as GapComposer
                p1 as Int
                // Re-invokes LoginScreen with flags from updateChangedFlags(1). Cases 25, 27 and
                // 28 do the same for their own screens.
                LoginScreen(Updater.updateChangedFlags(1), composer)
            }

            25 -> {
                val composer = p0 as GapComposer
                p1 as Int
                ProfilePickerScreen(Updater.updateChangedFlags(1), composer)
            }

            26 -> {
                p0 as Int
                val it = p1 as Profile
                // Returns the profile id, independent of the index.
                return it.id
            }

            27 -> {
                val composer = p0 as GapComposer
                p1 as Int
                SettingsScreen(Updater.updateChangedFlags(1), composer)
            }

            28 -> {
                val composer = p0 as GapComposer
                p1 as Int
                UpdateDialog(Updater.updateChangedFlags(1), composer)
            }

            else -> {
                val composer = p0 as GapComposer
                p1 as Int
                UpdateDialog(Updater.updateChangedFlags(1), composer)
            }
        }
        // Shared result for every case that has no return of its own.
        return Unit
    }
}
