/*
 * Runs the AutoFocus composable with the stored requester and flag, passing it the given composer
 * and the saved changed flags with the lowest bit set.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.ui.focus.FocusRequester

class AutoFocusRestartLambda(requester: FocusRequester, autoFocus: Boolean, changed: Int) : (Any?, Any?) -> Any? {
    @JvmField val storedRequester: FocusRequester = requester
    @JvmField val isReady: Boolean = autoFocus
    @JvmField val savedChangedFlags: Byte = changed.toByte()

    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        val composer = arg1 as GapComposer
        val updateChangedFlags = Updater.updateChangedFlags(savedChangedFlags.toInt() or 1)
        AutoFocus(storedRequester, isReady, composer, updateChangedFlags)
        return Unit
    }
}
