/*
 * Emits the placeholder text saying there are no comments.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import de.galvanix.tv.ui.jvm.Text
import androidx.compose.runtime.Composable
import de.galvanix.tv.ui.theme.Palette

/**
 * It uses textSoft in the default style, unlike the accent-coloured headings.
 */
fun PlayerNoCommentsLambda(
    p: Palette,
): @Composable LazyItemScope.() -> Unit = {
    Text("Keine Kommentare.", color = p.textSoft)
}
