/*
 * Emits the queue section heading as a lazy-list item.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import de.galvanix.tv.ui.jvm.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.galvanix.tv.ui.theme.Palette

/**
 * Only 6 dp of bottom padding separates it from the entries below. It has no top padding, unlike
 * the similar-videos heading.
 */
fun PlayerQueueLambda(
    p: Palette,
): @Composable LazyItemScope.() -> Unit = {
    Text("Warteschlange", color = p.accentBright,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(bottom = 6.dp))
}
