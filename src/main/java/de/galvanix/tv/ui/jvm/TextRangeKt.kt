/*
 * Stands for the ui text TextRange facade, and the android text savers.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.text.EmojiSupportMatch
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.Saver
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextMotion

object TextRangeKt {
    fun TextRange(start: Int, end: Int): TextRange = androidx.compose.ui.text.TextRange(start, end)

    val PlatformParagraphStyleSaver get() = PlatformParagraphStyle.Saver
    val LineBreakSaver get() = LineBreak.Saver
    val TextMotionSaver get() = TextMotion.Saver
    val emojiSupportMatchSaver get() = EmojiSupportMatch.Saver

    /** The linearity saver is file-private in the library; it saves the value's int. */
    internal val TextMotionLinearitySaver: Saver<TextMotion.Linearity, Any> = Saver(
        save = { it.value },
        restore = { value -> listOf(TextMotion.Linearity.Linear, TextMotion.Linearity.FontHinting, TextMotion.Linearity.None).first { it.value == value } },
    )
}
