/*
 * Draws the content of one row inside a box scope, either a navigation entry or a chip, with the
 * variant fixed by which public constructor is called. Both constructors take the same five values
 * in a different order, and classId 0 or 1 records which one ran. invoke receives the box scope,
 * the selected flag, the composer and a change mask. It widens the mask with the selected state,
 * lets the composer decide whether to run or skip, then emits a Row layout node directly and fills
 * it with an icon and optional text. Colors come from the palette and are chosen by selected
 * first, then active, then emphasized.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.jvm.ImageKt
import androidx.compose.foundation.layout.BoxScopeInstance
import de.galvanix.tv.ui.jvm.RowKt
import de.galvanix.tv.ui.jvm.SizeKt
import de.galvanix.tv.ui.jvm.IconKt
import de.galvanix.tv.ui.jvm.TextKt
import androidx.compose.material3.Typography
import de.galvanix.tv.ui.jvm.TypographyKt
import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import de.galvanix.tv.ui.jvm.ComposedModifierKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import de.galvanix.tv.ui.theme.Palette
import de.galvanix.tv.ui.jvm.`copy_wmQWz5c$default`
import de.galvanix.tv.ui.jvm.currentCompositionLocalScope
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute

/**
 * Row content drawn inside a tappable box: a navigation entry (class 0) or a chip button (class 1).
 */
class MenuItemChipContent private constructor(
    @JvmField val classId: Byte,
    @JvmField val palette: Palette,
    @JvmField val active: Boolean,
    @JvmField val icon: ImageVector?,
    @JvmField val label: String,
    @JvmField val emphasized: Boolean,
) : Function4<Any?, Comparable<*>?, Any?, Any?, Any?> {

    /**
     * Navigation-entry constructor (classId 0). Here emphasized controls whether the label text is
     * drawn beside the icon.
     */
    constructor(palette: Palette, active: Boolean, icon: ImageVector?, label: String, emphasized: Boolean) :
        this(0, palette, active, icon, label, emphasized)

    /**
     * Chip constructor (classId 1). active and emphasized are both Boolean in a different order
     * from the other constructor, so swapping them still compiles.
     */
    constructor(palette: Palette, active: Boolean, emphasized: Boolean, icon: ImageVector?, label: String) :
        this(1, palette, active, icon, label, emphasized)

    override fun invoke(p0: Any?, p1: Comparable<*>?, p2: Any?, p3: Any?): Any? {
        // The node setters and node constructor are read once up front and used by both branches
        // when the Row node is created or reused.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        when (classId.toInt()) {
            0 -> {
                val scope = p0 as BoxScopeInstance
                val selected = p1 as Boolean
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // If bits 0x30 of changed are still clear, records whether selected changed: 32
                // when it did, 16 when it did not. For example, changed 0 with a new selected
                // value becomes 32.
                if (changed and 0x30 == 0) {
                    changed = changed or if (composer.changed(selected))
                        32
                    else
                        16
                }
                // Runs the body unless bit 0 is clear and changed masked with 0x91 equals 144.
                // With changed 32 the masked value is 0, so the body runs.
                if (composer.shouldExecute(changed and 1, changed and 0x91 != 144)) {
                    val fillModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    // Selected wins over active: selected uses the full accent, active alone uses
                    // the accent at 0.22 alpha, and otherwise the row has a transparent
                    // background.
                    val background =
                        if (selected)
                            palette.accent
                        else if (active)
                            Color.`copy_wmQWz5c$default`(0.22f, palette.accent)
                        else
                            Color.Transparent
                    val rowModifier = SizeKt.padding_VpY3zN4(
                        ImageKt.`background_bw27NRU$default`(background, fillModifier),
                        14.0f, 13.0f
                    )
                    // Row measure policy with start arrangement and vertically centred children.
                    val measurePolicy = RowKt.rowMeasurePolicy(SizeKt.Start, Alignment.CenterVertically, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = ComposedModifierKt.materializeModifier(composer, rowModifier)
                    // Creates a fresh node when the composer is inserting and reuses the current
                    // one otherwise. The calls then apply measure policy, locals and key hash,
                    // reconcile, and only after that set the materialized modifier.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // Icon tint follows the same priority: white when selected, bright accent when
                    // active, soft text otherwise.
                    val tint =
                        if (selected)
                            Color.White
                        else if (active)
                            palette.accentBright
                        else
                            palette.textSoft
                    val modifier = SizeKt.size_3ABfNKs(Modifier, 28.0f)
                    // label doubles as the icon's content description.
                    IconKt.Icon_ww6aTOc_2(icon, label, modifier, tint, composer, 384, 0)
                    // The two replace groups use distinct keys, so the composer can tell the text
                    // branch from the empty branch when emphasized differs between instances.
                    if (emphasized) {
                        composer.startReplaceGroup(-1907859423)
                        SizeKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 16.0f))
                        TextKt.Text_Nvy7gAk(
                            label, null, if (selected) Color.White else palette.text, 0L, null, null, 0L,
                            null, 0L, 0, false, 1, 0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium, composer,
                            0, 24576, 114682
                        )
                        // Closes the replace group; the later end(true) closes the node opened by
                        // startReusableNode.
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1907672028)
                        composer.end(false)
                    }
                    composer.end(true)
                } else {
                    // Skipping leaves the previously emitted row as it was.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val scope = p0 as BoxScopeInstance
                val selected = p1 as Boolean
                val composer = p2 as GapComposer
                val changedIn = p3 as Int
                // Same mask widening as class 0, written as one expression.
                val changed =
                    if (changedIn and 0x30 == 0) changedIn or (if (composer.changed(selected)) 32 else 16) else changedIn
                if (composer.shouldExecute(changed and 1, changed and 0x91 != 144)) {
                    // Selected uses the full accent, and neither active nor emphasized uses
                    // surfaceHigh. Any other combination uses the accent at 0.35 alpha. Unlike
                    // class 0, the chip does not fill the width.
                    val background =
                        if (selected)
                            palette.accent
                        else if (!active && !emphasized)
                            palette.surfaceHigh
                        else
                            Color.`copy_wmQWz5c$default`(0.35f, palette.accent)
                    val rowModifier = SizeKt.padding_VpY3zN4(
                        ImageKt.`background_bw27NRU$default`(background, Modifier),
                        20.0f, 11.0f
                    )
                    val measurePolicy = RowKt.rowMeasurePolicy(SizeKt.Start, Alignment.CenterVertically, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = ComposedModifierKt.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // A null icon emits only an empty group. With an icon, an 8.0 wide spacer
                    // follows only when the label is non-empty, so an icon-only chip has no
                    // trailing gap.
                    if (icon != null) {
                        composer.startReplaceGroup(2052496876)
                        val tint = if (selected) Color.White else palette.text
                        // This icon gets no content description; the label text, when present, is
                        // drawn beside it.
                        IconKt.Icon_ww6aTOc_2(icon, null, SizeKt.size_3ABfNKs(Modifier, 22.0f), tint, composer, 432, 0)
                        if (label.length > 0) {
                            composer.startReplaceGroup(1590234928)
                            SizeKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 8.0f))
                        } else {
                            composer.startReplaceGroup(2052669422)
                        }
                        composer.end(false)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(2052683310)
                        composer.end(false)
                    }
                    // An empty label skips the Text, leaving an icon-only or empty chip.
                    if (label.length > 0) {
                        composer.startReplaceGroup(2052725036)
                        TextKt.Text_Nvy7gAk(
                            label, null, if (selected) Color.White else palette.text, 0L, null, null, 0L,
                            null, 0L, 0, false, 1, 0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge, composer,
                            0, 24576, 114682
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(2052911470)
                        composer.end(false)
                    }
                    // Closes the Row node opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
