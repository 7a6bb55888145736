/*
 * Builds Compose content in one of two forms, chosen by the constructor that ran. The kind 0
 * constructor captures a palette, title, item list, selected index, action and focus requester.
 * Its invoke lays out a clipped, rounded surface that holds a title, a spacer and a height-capped
 * lazy list. The list rows come from a remembered ChoiceDialogListContent. The kind 1
 * constructor captures theme parts and a content lambda, and its invoke hands them straight to
 * MaterialTheme. Both paths read the captures back by casting, so each slot must hold the type its
 * constructor stored there.
 */
package de.galvanix.tv.ui.components

import de.galvanix.tv.ui.jvm.SpacedAligned
import de.galvanix.tv.ui.jvm.currentCompositionLocalScope
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute
import de.galvanix.tv.ui.jvm.ImageKt
import androidx.compose.foundation.layout.Arrangement
import de.galvanix.tv.ui.jvm.`Arrangement$$ExternalSyntheticLambda0`
import de.galvanix.tv.ui.jvm.ColumnKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import de.galvanix.tv.ui.jvm.SizeKt
import de.galvanix.tv.ui.jvm.RoundedCornerShapeKt
import androidx.compose.material3.ColorScheme
import de.galvanix.tv.ui.jvm.MaterialThemeKt
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.Shapes
import de.galvanix.tv.ui.jvm.TextKt
import androidx.compose.material3.Typography
import de.galvanix.tv.ui.jvm.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import de.galvanix.tv.ui.jvm.ComposedModifierKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.galvanix.tv.ui.jvm.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import de.galvanix.tv.ui.jvm.ScreenComposables
import de.galvanix.tv.ui.theme.Palette

/**
 * Composable body used in two places: [kind] 0 draws the choice dialog,
 * any other [kind] forwards to MaterialTheme.
 */
internal class ChoiceDialogSurfaceContent : Function2<Any?, Any?, Any?> {

    /**
     * Selects the branch in invoke: 0 runs the dialog body, and any other value runs the
     * MaterialTheme call.
     */
    @JvmField val kind: Byte
    /**
     * Both kinds share the capture slots, and one slot holds a different type per kind. For
     * example, capture4 is the action for kind 0 but the Typography for kind 1, and capture3 is
     * either the selected index or the changed flags.
     */
    @JvmField val capture0: Any?
    @JvmField val capture1: Any?
    @JvmField val capture2: Any?
    @JvmField val capture4: Any?
    @JvmField val capture5: Any?
    @JvmField val capture3: Int

    /**
     * selected is stored in capture3. It later serves as a key for the remembered list content and
     * is passed on to the row builder.
     */
    constructor(palette: Palette, title: String, items: List<*>, selected: Int, action: Function0<*>, focusRequester: FocusRequester) {
        this.kind = 0
        this.capture0 = palette
        this.capture1 = title
        this.capture2 = items
        this.capture3 = selected
        this.capture4 = action
        this.capture5 = focusRequester
    }

    /**
     * changed is kept in capture3. It is later passed on, with its low bit set, as MaterialTheme's
     * changed flags.
     */
    constructor(colorScheme: ColorScheme, motionScheme: MotionScheme, shapes: Shapes, typography: Typography, content: ComposableLambdaImpl, changed: Int) {
        this.kind = 1
        this.capture0 = colorScheme
        this.capture1 = motionScheme
        this.capture2 = shapes
        this.capture4 = typography
        this.capture5 = content
        this.capture3 = changed
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        if (this.kind.toInt() != 0) {
            val colorScheme = this.capture0 as ColorScheme
            val motionScheme = this.capture1 as MotionScheme
            val shapes = this.capture2 as Shapes
            val typography = this.capture4 as Typography
            val content = this.capture5 as ComposableLambdaImpl
            val composer = composerArg as GapComposer
            // The stored flags are ORed with 1 before updateChangedFlags, so a stored capture3 of
            // 0 reaches it as 1.
            MaterialThemeKt.MaterialTheme(colorScheme, motionScheme, shapes, typography, content, composer, Updater.updateChangedFlags(this.capture3 or 1))
            return unit
        }
        val palette = this.capture0 as Palette
        val title = this.capture1 as String
        val items = this.capture2 as List<*>
        val action = this.capture4 as Function0<*>
        val selectedFocus = this.capture5 as FocusRequester
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        // The body runs when bit 1 of changed is set or when the low two bits are not 2. With
        // changed = 2, both tests fail, and the composer may skip to the group end instead.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val companion = Modifier.Companion
            // Width is held between 420 and 620, and the column is clipped to a rounded shape with
            // 22 corners before the background is drawn, so the surface color stays inside the
            // corners.
            val modifierClipped = ClipKt.clip(SizeKt.widthIn_VpY3zN4(companion, 420.0f, 620.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(22.0f))
            val modifierPadded = SizeKt.`padding_VpY3zN4$default`(ImageKt.`background_bw27NRU$default`(palette.surface, modifierClipped), 0.0f, 22.0f, 1)
            val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(SizeKt.Top, Alignment.Companion.Start, composer, 0)
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materializedModifier = ComposedModifierKt.materializeModifier(composer, modifierPadded)
            // Emit the Column layout node by hand
            composer.startReusableNode()
            // A new LayoutNode is created only while the composer is inserting; on recomposition
            // the existing node is reused. The setters that follow act on whichever node is
            // current, so they must come after createNode or useNode.
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, columnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materializedModifier, ComposeUiNode.Companion.SetModifier)
            val textColor = palette.text
            val headlineSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).headlineSmall
            TextKt.Text_Nvy7gAk(title, SizeKt.`padding_VpY3zN4$default`(companion, 28.0f, 0.0f, 2), textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, headlineSmall, composer, 48, 0, 131064)
            SizeKt.Spacer(composer, SizeKt.size_3ABfNKs(companion, 14.0f))
            // NaN leaves the minimum height unspecified, so the list only gets a maximum of 520
            // and scrolls past that height.
            val modifierHeightIn = SizeKt.heightIn_VpY3zN4(Float.NaN, 520.0f)
            val contentPadding = PaddingValuesImpl(20.0f, 6.0f, 20.0f, 6.0f)
            val verticalArrangement = Arrangement.SpacedAligned(6.0f, `Arrangement$$ExternalSyntheticLambda0`(0.toByte()))
            // The row builder is rebuilt only when nothing is remembered yet or when the items
            // instance, selected index, action or palette changes. The focus requester is not part
            // of this check, so a new requester on its own keeps the old builder.
            val changedInstance = composer.changedInstance(items)
            val selected = this.capture3
            val anyChanged = changedInstance or composer.changed(selected) or composer.changed(action) or composer.changed(palette)
            var listContent = composer.rememberedValue()
            if (anyChanged || listContent === Composer.Companion.Empty) {
                listContent = ChoiceDialogListContent(items, selected, selectedFocus, action, palette)
                composer.updateRememberedValue(listContent)
            }
            // The remembered builder is cast to Function1 and given to LazyColumn as its content,
            // which invokes it to register the rows.
            ScreenComposables.LazyColumn(modifierHeightIn, null, contentPadding, verticalArrangement, null, null, false, null, listContent as Function1<*, *>, composer, 24966, 490)
            // end(true) closes the node opened by startReusableNode, so every run that opens the
            // node must reach this call.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return unit
    }
}
