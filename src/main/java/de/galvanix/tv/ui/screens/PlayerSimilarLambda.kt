/*
 * Emits the heading for the similar-videos section in the player's lazy list.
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
 * Vertical padding of 6 dp applies to both top and bottom, so it is also spaced from the item
 * above, unlike the queue heading.
 */
fun PlayerSimilarLambda(
    p: Palette,
): @Composable LazyItemScope.() -> Unit = {
    Text("Ähnliche Videos",
        style = MaterialTheme.typography.titleMedium,
        color = p.accentBright,
        modifier = Modifier.padding(vertical = 6.dp),
    )
}
