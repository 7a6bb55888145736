/*
 * The toast bubble that ToastHost shows.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.theme.LocalPalette

@Composable
fun Toast(text: String, modifier: Modifier = Modifier) {
    val palette = LocalPalette.current
    // clip comes before background, so the fill takes the 14 dp rounded corners. The padding comes
    // after background, so the 22 dp and 12 dp spacing lies inside the fill.
    Text(
        text,
        modifier.clip(RoundedCornerShape(14.dp)).background(paletteColor(palette.surfaceHigh))
            .padding(horizontal = 22.dp, vertical = 12.dp),
        color = paletteColor(palette.text),
        style = MaterialTheme.typography.bodyLarge,
    )
}

/**
 * Composer-level form. It runs Toast directly on the given composer with no restart group of its
 * own, turns a null modifier into Modifier and never reads changed.
 */
fun Toast(text: String, modifier: Modifier?, composer: Composer, changed: Int) =
    composer.runComposable { Toast(text, modifier ?: Modifier) }
