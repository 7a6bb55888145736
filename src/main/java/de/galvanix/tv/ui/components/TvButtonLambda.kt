/*
 * Holds every argument of a TvButton call, including enabled, and replays TvButton with them
 * whenever it is invoked with a Composer, so the button can be drawn again without its caller.
 */
package de.galvanix.tv.ui.components

import androidx.compose.runtime.Composer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

internal class TvButtonLambda(
    private val text: String,
    private val modifier: Modifier,
    private val icon: ImageVector,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val focusRequester: FocusRequester,
    private val onClick: () -> Unit,
    private val changed: Int,
    bits: Int,
) : Function2<Composer, Int, Unit> {

    private val defaultBits: Byte = bits.toByte()

    override fun invoke(composer: Composer, changedFlags: Int) {
        // The stored flags get their lowest bit set before Updater.updateChangedFlags transforms
        // them, so a changed value of 4 goes in as 5.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        TvButton(
            text,
            modifier,
            icon,
            selected,
            enabled,
            focusRequester,
            onClick,
            composer,
            updateChangedFlags,
            defaultBits,
        )
    }
}
