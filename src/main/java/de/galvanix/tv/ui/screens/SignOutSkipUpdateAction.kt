/*
 * Two-value click actions; the class id picks the action:
 * 28 asks before signing out (profile state, choice-dialog state), 29 skips an offered update
 * (update info, dismissed state). Other ids serve library code and do nothing here.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.MutableState
import de.galvanix.tv.config.UpdateInfo
import de.galvanix.tv.data.Store
import de.galvanix.tv.ui.MutableStateAction
import de.galvanix.tv.ui.components.Choice
import de.galvanix.tv.ui.jvm.uncheckedCast

class SignOutSkipUpdateAction(private val first: Any?, private val second: Any?, private val classId: Byte) : () -> Unit {
    constructor(first: Any?, second: Any?, classId: Int) : this(first, second, classId.toByte())

    override fun invoke() {
        when (classId.toInt()) {
            28 -> uncheckedCast<MutableState<Any?>>(second).value = Pair(
                "Abmelden?",
                listOf(
                    Choice("Ja, abmelden", action = { MutableStateAction(uncheckedCast(first), 15).invoke() }),
                    Choice("Abbrechen", action = {}),
                ),
            )
            29 -> {
                val info = first as UpdateInfo
                Store.update { it.copy(skippedUpdate = info.versionCode, pendingUpdate = null) }
                uncheckedCast<MutableState<Any?>>(second).value = true
            }
        }
    }
}
