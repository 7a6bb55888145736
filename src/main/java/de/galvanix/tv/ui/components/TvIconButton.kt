/*
 * A round icon button with its label beside it, used for the player controls. The composer-level
 * form hands TvIconButtonLambda to the composer for recomposition.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.theme.LocalPalette

/**
 * Source-level entry point. It forwards with the current composer and 0 for changed and defaults.
 */
@Composable
fun TvIconButton(
    icon: ImageVector,
    label: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    focusRequester: FocusRequester? = null,
    onClick: () -> Unit,
) = TvIconButton(icon, label, modifier, selected, focusRequester, onClick, currentComposer, 0, 0)

/**
 * Composer-level form. It runs the body in a restart group and registers TvIconButtonLambda, which
 * stores FocusRequester.Default in place of a missing requester.
 */
fun TvIconButton(
    icon: ImageVector, label: String, modifier: Modifier?, selected: Boolean, focusRequester: FocusRequester?,
    onClick: Function0<*>, composer: Composer, changed: Int, defaults: Number,
) {
    val c = composer.startRestartGroup(-1302415923)
    // A null modifier falls back to Modifier, and that value is what the restart lambda keeps.
    val m = modifier ?: Modifier
    val click: () -> Unit = uncheckedCast(onClick)
    // TvIconButtonLambda keeps FocusRequester.Default for "no requester".
    val requester = focusRequester.takeUnless { it === FocusRequester.Default }
    c.runComposable { TvIconButtonBody(icon, label, m, selected, requester, click) }
    // A null requester is stored as FocusRequester.Default. The takeUnless step above turns it
    // back into null on replay.
    c.endRestartGroup()?.updateScope(
        TvIconButtonLambda(icon, label, m, selected, requester ?: FocusRequester.Default, click, changed, defaults.toInt())
    )
}

@Composable
private fun TvIconButtonBody(
    icon: ImageVector, label: String, modifier: Modifier, selected: Boolean,
    focusRequester: FocusRequester?, onClick: () -> Unit,
) {
    val palette = LocalPalette.current
    // The button scales to 1.08 while focused, a little more than TvButton's 1.05.
    TvFocusable(modifier, 1.08f, focusRequester, onClick) { focused ->
        val foreground = when {
            // Focus wins over selection. Selected without focus shows accentBright, and neither
            // shows the text colour.
            focused -> Color.White
            selected -> paletteColor(palette.accentBright)
            else -> paletteColor(palette.text)
        }
        // Only focus changes the background: accent when focused, surface otherwise. Unlike
        // TvButton, selected does not raise it.
        Row(
            Modifier.clip(RoundedCornerShape(24.dp))
                .background(paletteColor(if (focused) palette.accent else palette.surface))
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label doubles as the icon's content description, so an empty label gives an
            // empty description.
            Icon(icon, label, Modifier.size(24.dp), tint = foreground)
            // With an empty label only the icon is shown, with no 8 dp spacer after it.
            if (label.isNotEmpty()) {
                Spacer(Modifier.width(8.dp))
                Text(label, color = foreground, maxLines = 1, style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}
