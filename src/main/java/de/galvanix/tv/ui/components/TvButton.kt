/*
 * A text button with an optional icon: accent-filled while focused, raised when primary or
 * selected. The composer-level form hands TvButtonLambda to the composer for recomposition.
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
 * Source-level entry point. It forwards to the composer-level form with the current composer and 0
 * for changed and defaults.
 */
@Composable
fun TvButton(
    text: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    primary: Boolean = false,
    selected: Boolean = false,
    focusRequester: FocusRequester? = null,
    onClick: () -> Unit,
) = TvButton(text, modifier, icon, primary, selected, focusRequester, onClick, currentComposer, 0, 0)

/**
 * Composer-level form. It runs the body in a restart group and registers TvButtonLambda, which
 * holds non-null markers in place of a missing icon or focus requester.
 */
fun TvButton(
    text: String, modifier: Modifier?, icon: ImageVector?, primary: Boolean, selected: Boolean,
    focusRequester: FocusRequester?, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Number,
) {
    val c = composer.startRestartGroup(-1049382140)
    // A null modifier falls back to the empty Modifier before both the body and the restart lambda
    // see it.
    val m = modifier ?: Modifier
    val click: () -> Unit = uncheckedCast(onClick)
    // TvButtonLambda keeps NoIcon for "no icon" and FocusRequester.Default for "no requester".
    val shownIcon = icon.takeUnless { it === NoIcon }
    val requester = focusRequester.takeUnless { it === FocusRequester.Default }
    c.runComposable { TvButtonBody(text, m, shownIcon, primary, selected, requester, click) }
    // Null is turned back into the markers for storage, and on replay the takeUnless steps above
    // map them to null again. For example, icon null is stored as NoIcon, replayed as NoIcon,
    // becomes null in shownIcon, and no icon is drawn.
    c.endRestartGroup()?.updateScope(
        TvButtonLambda(text, m, shownIcon ?: NoIcon, primary, selected, requester ?: FocusRequester.Default, click, changed, defaults.toInt())
    )
}

/**
 * An empty 0 by 0 vector used only as a marker. It is compared by reference (===), so a caller's
 * own empty vector is never mistaken for it.
 */
private val NoIcon: ImageVector = ImageVector.Builder("NoIcon", 0.dp, 0.dp, 1f, 1f).build()

@Composable
private fun TvButtonBody(
    text: String, modifier: Modifier, icon: ImageVector?, primary: Boolean, selected: Boolean,
    focusRequester: FocusRequester?, onClick: () -> Unit,
) {
    val palette = LocalPalette.current
    // The button grows to 1.05 times its size while focused.
    TvFocusable(modifier, 1.05f, focusRequester, onClick) { focused ->
        val background = when {
            // Focus is tested first, so a focused primary or selected button shows the accent
            // background, not surfaceHigh.
            focused -> palette.accent
            primary || selected -> palette.surfaceHigh
            else -> palette.surface
        }
        val foreground = when {
            // A primary button that is neither focused nor selected keeps the normal text colour,
            // because primary affects only the background.
            focused -> Color.White
            selected -> paletteColor(palette.accentBright)
            else -> paletteColor(palette.text)
        }
        // Clipping before the background rounds the fill to 22 dp corners, and the padding then
        // sits inside it.
        Row(
            Modifier.clip(RoundedCornerShape(22.dp)).background(paletteColor(background))
                .padding(horizontal = 20.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 20 dp icon and the 8 dp spacer appear only together, so a button without an icon
            // has no leading gap.
            if (icon != null) {
                Icon(icon, null, Modifier.size(20.dp), tint = foreground)
                Spacer(Modifier.width(8.dp))
            }
            // The label is kept to one line.
            Text(text, color = foreground, maxLines = 1, style = MaterialTheme.typography.labelLarge)
        }
    }
}
