/*
 * Emits the description section heading as a lazy-list item.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import de.galvanix.tv.ui.jvm.Text
import androidx.compose.runtime.Composable
import de.galvanix.tv.ui.theme.Palette

/**
 * Only the label text differs from the chapter and comment headings.
 */
fun PlayerDescriptionLambda(
    p: Palette,
): @Composable LazyItemScope.() -> Unit = {
    Text("Beschreibung",
        style = MaterialTheme.typography.titleMedium, color = p.accentBright)
}
