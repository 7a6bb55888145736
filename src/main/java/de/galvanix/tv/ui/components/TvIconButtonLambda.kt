/*
 * Captures the arguments of one TvIconButton call so it can be run again: invoking the object with
 * a Composer replays TvIconButton with the same stored values and freshly computed change flags.
 */
package de.galvanix.tv.ui.components

import androidx.compose.runtime.Composer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

internal class TvIconButtonLambda(
    private val icon: ImageVector,
    private val label: String,
    private val modifier: Modifier,
    private val selected: Boolean,
    private val focusRequester: FocusRequester,
    private val onClick: () -> Unit,
    private val changed: Int,
    bits: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Only the low eight bits of bits survive, so 300 becomes 44, and that byte is what
     * TvIconButton receives.
     */
    private val defaultBits: Byte = bits.toByte()

    override fun invoke(composer: Composer, changedFlags: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        TvIconButton(
            icon,
            label,
            modifier,
            selected,
            focusRequester,
            onClick,
            composer,
            updateChangedFlags,
            defaultBits,
        )
    }
}
