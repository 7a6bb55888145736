/*
 * A centred status message (empty list, error) with an optional action button. The composer-level
 * form hands MessageRestartLambda to the composer for recomposition.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.theme.LocalPalette

/**
 * Passes changed 0 and defaults 0 to the composer-level form.
 */
@Composable
fun Message(
    title: String,
    body: String? = null,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    focusRequester: FocusRequester? = null,
    onAction: (() -> Unit)? = null,
) = Message(title, body, modifier, actionLabel, focusRequester, onAction, currentComposer, 0, 0)

fun Message(
    title: String, body: String?, modifier: Modifier?, actionLabel: String?, focusRequester: FocusRequester?,
    onAction: Function0<*>?, composer: Composer, changed: Int, defaults: Number,
) {
    // Opens the restart group that endRestartGroup closes below.
    val c = composer.startRestartGroup(1520874355)
    val m = modifier ?: Modifier
    // MessageRestartLambda keeps "" for no body, FocusRequester.Default for no requester and NoAction for
    // no action.
    val action: (() -> Unit)? = uncheckedCast<(() -> Unit)?>(onAction).takeUnless { it === NoAction }
    // The sentinels are mapped back to null here. A restart that carries FocusRequester.Default or
    // NoAction therefore renders as if no requester or action was given.
    val requester = focusRequester.takeUnless { it === FocusRequester.Default }
    c.runComposable { MessageBody(title, body, m, actionLabel, requester, action) }
    // A null body is stored as "". The round trip keeps the output the same, because MessageBody
    // treats null and "" alike.
    c.endRestartGroup()?.updateScope(
        MessageRestartLambda(
            title, body.orEmpty(), m, actionLabel, requester ?: FocusRequester.Default, action ?: NoAction, changed,
            defaults.toInt(),
        )
    )
}

/**
 * The action is compared to this sentinel by identity. A caller's own empty lambda is a different
 * instance, so it still shows the button.
 */
private val NoAction: () -> Unit = {}

@Composable
private fun MessageBody(
    title: String, body: String?, modifier: Modifier, actionLabel: String?,
    focusRequester: FocusRequester?, onAction: (() -> Unit)?,
) {
    val palette = LocalPalette.current
    // fillMaxWidth is applied before the 48 dp padding on all sides, so the padding sits inside
    // the full width.
    Column(modifier.fillMaxWidth().padding(48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, color = paletteColor(palette.text), textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
        if (!body.isNullOrEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(body, color = paletteColor(palette.textSoft), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        }
        // The button and its spacer need both a label and an action. If either is missing, both
        // are left out, and the focus requester then goes unused.
        if (actionLabel != null && onAction != null) {
            Spacer(Modifier.height(20.dp))
            TvButton(actionLabel, primary = true, focusRequester = focusRequester, onClick = onAction)
        }
    }
}

/** A screen's heading. */
@Composable
fun ScreenTitle(text: String, modifier: Modifier = Modifier) {
    // The 48 dp start padding equals ItemGrid's horizontal content padding.
    val palette = LocalPalette.current
    Text(
        text, modifier.padding(start = 48.dp, top = 28.dp, bottom = 12.dp),
        color = paletteColor(palette.text), style = MaterialTheme.typography.headlineMedium,
    )
}
