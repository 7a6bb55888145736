/*
 * Renders one of three composable bodies chosen by classId. Each is called with a scope, a
 * composer and change flags. Id 0 shows the state's message as a toast, id 1 shows the row for
 * clearing local history, and every other id shows the signed-in account row. Each body first asks
 * shouldExecute and otherwise skips its group, which keeps the earlier output. The rows keep their
 * click callback in the composer's remembered slot, so one callback instance lasts across
 * recompositions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package de.galvanix.tv.ui

import de.galvanix.tv.ui.jvm.shouldExecute
import androidx.compose.animation.AnimatedVisibilityScopeImpl
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import de.galvanix.tv.account.Profile
import de.galvanix.tv.ui.components.Toast
import de.galvanix.tv.ui.screens.ValueRow
import de.galvanix.tv.ui.theme.SettingsRowAction

/** Composable content blocks, the one to render being chosen by [classId]. */
class ToastAndSettingsRowContent(
    private val state: MutableState<Any?>,
    private val classId: Byte
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Composer.Empty is what rememberedValue returns for a slot that was never filled. It is
        // compared by identity below.
        val empty = Composer.Empty
        when (classId.toInt()) {
            0 -> {
                p1 as AnimatedVisibilityScopeImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // Worked values: changed = 16 gives (16 and 0x11) = 16, so the second argument is
                // false and the low bit is 0. changed = 1 gives a low bit of 1 and 1 != 16, which
                // is true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val msg = state.value as String?
                    Toast(msg ?: "", null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Remembered so the same callback is reused across recompositions
                    var onEnter = composer.rememberedValue()
                    // Only the first composition creates the callback. Later passes read back the
                    // stored instance, so ValueRow always receives the same object.
                    if (onEnter === empty) {
                        // The callback shares this block's state. Pressing the row runs case 14,
                        // which writes the confirmation title and its choices into that state.
                        onEnter = MutableStateAction(state, 14)
                        composer.updateRememberedValue(onEnter)
                    }
                    ValueRow(
                        "Lokalen Verlauf löschen",
                        "Weiterschauen-Positionen auf diesem Gerät",
                        null,
                        onEnter as () -> Unit,
                        composer,
                        3126,
                        4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Every id other than 0 and 1 lands here, so an unknown id renders the account
                // row.
                p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val acc = state.value as Profile?
                    val status = acc?.let {
                        // A profile with a blank name shows "Google-Konto", and a null profile
                        // shows "Nicht angemeldet". Otherwise the name is shown as it is.
                        it.name.ifBlank { "Google-Konto" }
                    } ?: "Nicht angemeldet"
                    var onEnter = composer.rememberedValue()
                    if (onEnter === empty) {
                        // Unlike the history row, this callback does not capture the state. It is
                        // SettingsRowAction with id 12, created once and then remembered.
                        onEnter = SettingsRowAction(12)
                        composer.updateRememberedValue(onEnter)
                    }
                    ValueRow(
                        "Angemeldet als",
                        status,
                        null,
                        onEnter as () -> Unit,
                        composer,
                        3078,
                        4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
