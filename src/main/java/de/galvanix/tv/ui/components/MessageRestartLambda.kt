/*
 * Keeps the title, body, optional action text and click handler of a Message call, and issues
 * Message again with them each time it is invoked with a Composer.
 */
package de.galvanix.tv.ui.components

import androidx.compose.runtime.Composer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

internal class MessageRestartLambda(
    private val title: String,
    private val body: String,
    private val modifier: Modifier,
    private val action: String?,
    private val focusRequester: FocusRequester,
    private val onClick: () -> Unit,
    private val changed: Int,
    bits: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Truncated to a byte, so only bits 0 to 7 of bits reach Message, and a value of 256 arrives
     * as 0.
     */
    private val defaultBits: Byte = bits.toByte()

    override fun invoke(composer: Composer, changedFlags: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        Message(
            title,
            body,
            modifier,
            action,
            focusRequester,
            onClick,
            composer,
            updateChangedFlags,
            defaultBits,
        )
    }
}
