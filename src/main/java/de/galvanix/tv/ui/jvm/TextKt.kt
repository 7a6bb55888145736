/*
 * Stands for material3's Text facade in the argument layout the code uses: text,
 * modifier, packed colour, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration,
 * lineHeight, overflow, softWrap, maxLines, minLines, style, composer, two changed masks and the
 * defaults mask, whose bits follow the library's parameter positions.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

object TextKt {
    @JvmStatic
    fun Text_Nvy7gAk(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composer.runComposable {
        fun default(bit: Int) = (defaults and (1 shl bit)) != 0
        Text(
            text,
            modifier ?: Modifier,
            color = if (default(2)) Color.Unspecified else Color(color.toULong()),
            fontWeight = fontWeight,
            overflow = if (default(12)) TextOverflow.Clip else TextOverflow(overflow),
            softWrap = default(13) || softWrap,
            maxLines = if (default(14)) Int.MAX_VALUE else maxLines,
            minLines = if (default(15)) 1 else minLines,
            style = if (default(17) || style == null) LocalTextStyle.current else style,
        )
    }

    /** The same call with the colour as a Color or a packed long. */
    @JvmStatic
    fun Text_Nvy7gAk(
        text: String, modifier: Modifier?, color: Any?, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = Text_Nvy7gAk(
        text, modifier, colorOf(color).value.toLong(), fontSize, fontStyle, fontWeight, letterSpacing, textDecoration,
        lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, defaults,
    )
}
