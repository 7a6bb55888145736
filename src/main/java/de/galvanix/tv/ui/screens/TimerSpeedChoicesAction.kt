/*
 * Builds either the sleep-timer picker (classId 0) or the playback-speed picker (any other
 * classId) and passes the title together with its Choice list to onSelect. state supplies the
 * current value used to mark the selected entry, and each Choice gets a click handler constructed
 * from its option value. Nothing is written to state here; invoke only assembles the list and
 * hands it off.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.MutableState

import de.galvanix.tv.ui.components.Choice

import java.util.ArrayList

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * state must hold a Long? for the sleep-timer branch and a Number for the speed branch, because
 * each branch casts value accordingly.
 */
class TimerSpeedChoicesAction(private val onSelect: Function1<Pair<String, List<Choice>>, Unit>, private val state: MutableState<*>, private val classId: Byte) :
    Function0<Any?> {
    override fun invoke(): Any? {
        val unit = Unit
        val currentState = state
        val show = onSelect
        when (classId) {
            0.toByte() -> {
                val minuteOptions = listOf(
                    0,
                    15,
                    30,
                    45,
                    60,
                    90,
                    120
                )
                val choices = ArrayList<Choice>(minuteOptions.size)
                val iterator = minuteOptions.iterator()
                while (iterator.hasNext()) {
                    val minutes = iterator.next()
                    // 0 is labelled "Aus"; other values, such as 45, become "45 Minuten".
                    val label = if (minutes == 0) "Aus" else "$minutes Minuten"
                    // The "Aus" entry is marked selected only when state holds null; the other
                    // minute entries are never marked here, whatever state holds.
                    choices.add(
                        Choice(
                            label,
                            minutes == 0 && currentState.value as Long? == null,
                            onClick = PlayerQualityAction(minutes, 2.toByte())
                        )
                    )
                }
                show.invoke(Pair("Sleep-Timer", choices))
                return unit
            }

            else -> {
                val speedOptions =
                    listOf( 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f
                    )
                val choices = ArrayList<Choice>(speedOptions.size)
                val iterator = speedOptions.iterator()
                while (iterator.hasNext()) {
                    val floatValue = iterator.next()
                    // Labels come from Float's string form, so 1.25f gives "1.25x" and 2f gives
                    // "2.0x", while 1f is shown as "Normal".
                    val label = if (floatValue == 1f) "Normal" else "${floatValue}x"
                    // Selection uses exact float equality, so a state value such as 1.3 marks no
                    // entry at all.
                    choices.add(
                        Choice(
                            label,
                            floatValue == (currentState.value as Number).toFloat(),
                            onClick = PlaybackSpeedAction(floatValue)
                        )
                    )
                }
                show.invoke(
                    Pair(
                        "Wiedergabegeschwindigkeit",
                        choices
                    )
                )
                return unit
            }
        }
    }
}
