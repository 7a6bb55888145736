/*
 * Stands for the ui text savers facade (Savers.kt) as the saver code calls it.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.Saver
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit

/**
 * These savers are the library's own, reached under the names that the saver code uses.
 */
object SaversKt {
    /**
     * The saver is cast to Saver<Any?, Any> so that any value and saver pair can be handed to the
     * library's save without type arguments.
     */
    fun save(value: Any?, saver: Saver<*, *>, scope: SaverScope): Any? =
        androidx.compose.ui.text.save(value, uncheckedCast<Saver<Any?, Any>>(saver), scope)

    /**
     * Each property has a getter and no backing field, so every read fetches the library's saver
     * again and nothing is stored in this object.
     */
    val SpanStyleSaver get() = androidx.compose.ui.text.SpanStyleSaver
    /**
     * The names TextAlign.Saver, TextUnit.Saver, Color.Saver and the like resolve through the
     * imported androidx.compose.ui.text.Saver extensions on each companion, not through the
     * runtime Saver interface.
     */
    val TextAlignSaver get() = TextAlign.Saver
    val TextDirectionSaver get() = TextDirection.Saver
    val TextUnitSaver get() = TextUnit.Saver
    val TextIndentSaver get() = TextIndent.Saver
    val LineHeightStyleSaver get() = LineHeightStyle.Saver
    val HyphensSaver get() = Hyphens.Saver
    /**
     * The Color saver and the Shadow saver below are used when the span style state is saved.
     */
    val ColorSaver get() = Color.Saver
    val FontWeightSaver get() = FontWeight.Saver
    val FontStyleSaver get() = FontStyle.Saver
    val FontSynthesisSaver get() = FontSynthesis.Saver
    val BaselineShiftSaver get() = BaselineShift.Saver
    val TextGeometricTransformSaver get() = TextGeometricTransform.Saver
    val LocaleListSaver get() = LocaleList.Saver
    val TextDecorationSaver get() = TextDecoration.Saver
    val ShadowSaver get() = Shadow.Saver
}
