package de.galvanix.tv.ui.screens

import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import de.galvanix.tv.ui.jvm.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.galvanix.tv.ui.theme.Palette

/**
 * Einzeiliger Text mit begrenzter Breite; der Boolean-Parameter wird nicht ausgewertet.
 */
fun PlayerWidthLambda(
    p: Palette,
    text: String,
): @Composable (Boolean) -> Unit = { _ ->
    Text(
        text,
        color = p.textSoft,
        style = MaterialTheme.typography.bodyLarge,
        maxLines = 1,
        modifier = Modifier.widthIn(max = 520.dp),
    )
}
