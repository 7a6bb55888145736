/*
 * Emits the chapter section heading as a lazy-list item.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import de.galvanix.tv.ui.jvm.Text
import androidx.compose.runtime.Composable
import de.galvanix.tv.ui.theme.Palette

/**
 * It shares titleMedium and accentBright with the other headings and has no padding.
 */
fun PlayerChaptersLambda(
    p: Palette,
): @Composable LazyItemScope.() -> Unit = {
    Text("Kapitel",
        style = MaterialTheme.typography.titleMedium, color = p.accentBright)
}
