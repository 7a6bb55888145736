/*
 * Runs the AutoFocus composable with the stored requester and flag, passing it the given composer
 * and the saved changed flags with the lowest bit set.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.ui.focus.FocusRequester

class AutoFocusRestartLambda(requester: FocusRequester, autoFocus: Boolean, changed: Int) : (Any?, Any?) -> Any? {
    @JvmField val `f$0`: FocusRequester = requester
    @JvmField val `f$1`: Boolean = autoFocus
    @JvmField val `f$2`: Byte = changed.toByte()

    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        val composer = arg1 as GapComposer
        val updateChangedFlags = Updater.updateChangedFlags(`f$2`.toInt() or 1)
        AutoFocus(`f$0`, `f$1`, composer, updateChangedFlags)
        return Unit
    }
}
