/*
 * Emits the heading for timestamps and links as a lazy-list item.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import de.galvanix.tv.ui.jvm.Text
import androidx.compose.runtime.Composable
import de.galvanix.tv.ui.theme.Palette

/**
 * It is styled like the other section headings: titleMedium in the palette's accentBright colour.
 */
fun PlayerTimestampsLambda(
    p: Palette,
): @Composable LazyItemScope.() -> Unit = {
    Text("Zeitmarken & YouTube-Links",
        style = MaterialTheme.typography.titleMedium, color = p.accentBright)
}
