package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import de.galvanix.tv.ui.jvm.Text
import androidx.compose.runtime.Composable
import de.galvanix.tv.ui.theme.Palette

/**
 * Item-Lambda für einen schlichten Textblock in gedämpfter Farbe.
 */
fun PlayerTextLambda(
    text: String,
    p: Palette,
): @Composable LazyItemScope.() -> Unit = {
    Text(text, color = p.textSoft)
}
