/*
 * Builds one lazy-list cell of the choice dialog: a focusable row that runs the choice's action
 * and then dismisses the dialog, drawn by ChoiceDialogContent case 0.
 */
package de.galvanix.tv.ui.components

import androidx.compose.runtime.Composer
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.ui.theme.Palette

private class ChoiceDialogItem(
    private val items: List<Choice>,
    private val startIndex: Int,
    private val first: FocusRequester,
    private val onDismiss: () -> Unit,
    private val palette: Palette,
) {
    @Composable
    fun LazyItemScope.ChoiceDialogCell(index: Int) {
        val choice = items[index]
        // Only the row at startIndex gets the shared FocusRequester, so requestFirstFocus lands
        // there; onSelect runs before onDismiss.
        TvFocusable(
            onClick = {
                choice.onSelect()
                onDismiss()
            },
            modifier = Modifier.fillMaxWidth(),
            focusScale = 1.02f,
            focusRequester = if (index == startIndex) first else null,
        ) { focused ->
            ChoiceDialogContent(palette, choice, 0).Content(focused)
        }
    }
}

/** The choice dialog's lazy-list cell as ChoiceDialogListContent registers it: a ChoiceDialogItem cell. */
internal class ChoiceDialogItemsIndexed(
    items: List<*>,
    startIndex: Int,
    first: FocusRequester,
    onDismiss: Function0<*>,
    palette: Palette,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    private val item = ChoiceDialogItem(uncheckedCast(items), startIndex, first, uncheckedCast(onDismiss), palette)

    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        (composer as Composer).runComposable { with(item) { (scope as LazyItemScope).ChoiceDialogCell(index as Int) } }
        return Unit
    }
}
