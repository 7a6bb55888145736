/*
 * A dialog listing choices; the selected one (or the first) takes focus. Its surface is
 * ChoiceDialogSurfaceContent (kind 0); the composer-level form hands ChoiceDialogRestartLambda (kind 7) to
 * the composer for recomposition.
 */
package de.galvanix.tv.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.window.Dialog
import de.galvanix.tv.ui.ChoiceDialogRestartLambda
import de.galvanix.tv.ui.jvm.ComposableLambdaImpl
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.theme.LocalPalette

/**
 * Shows a titled dialog of choices. The plain composable forwards to the composer form with
 * changed 0. That form builds the Dialog around ChoiceDialogSurfaceContent, passing it the
 * selected index and a focus requester, inside a restart group. It then registers
 * ChoiceDialogRestartLambda with the same arguments so the composer can rerun it.
 */
@Composable
fun ChoiceDialog(title: String, choices: List<Choice>, onDismiss: () -> Unit) =
    ChoiceDialog(title, choices, onDismiss, currentComposer, 0)

@JvmName("choiceDialog")
fun ChoiceDialog(title: String, choices: List<*>, onDismiss: () -> Unit, composer: Composer, changed: Int) {
    val c = composer.startRestartGroup(-300614741)
    c.runComposable {
        val palette = LocalPalette.current
        // indexOfFirst gives -1 when no choice is selected or the list is empty, and coerceAtLeast
        // turns that into 0. Keyed on choices, it is recomputed only when a different list
        // arrives.
        val selected = remember(choices) { choices.indexOfFirst { (it as Choice).selected }.coerceAtLeast(0) }
        val first = remember { FocusRequester() }
        // Keyed on Unit, the effect runs once when the dialog enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) { requestFirstFocus(first) }
        Dialog(
            onDismissRequest = onDismiss,
            content = ComposableLambdaImpl(1745217389, true, ChoiceDialogSurfaceContent(palette, title, choices, selected, onDismiss, first)),
        )
    }
    c.endRestartGroup()?.updateScope(uncheckedCast(ChoiceDialogRestartLambda(title, choices, onDismiss, changed, 7)))
}
