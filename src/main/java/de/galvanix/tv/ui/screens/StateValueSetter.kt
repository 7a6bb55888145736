/*
 * Stores its single argument into a captured MutableState, or calls a function held in it, with
 * the classId byte choosing the case. Most cases cast the argument (focus state,
 * LayoutCoordinates, Boolean, Pair, AccState or String) and assign it, which updates any
 * composition reading that state. Case 1 applies a stored Float function and returns the result as
 * Float. Case 3 passes an Offset to a stored function. Case 2 returns a dispose handle built
 * around the state.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class StateValueSetter(state: MutableState<*>, b: Byte) : Function1<Any?, Any?> {
    @JvmField val classId: Byte = b
    @JvmField val targetState: MutableState<*> = state

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        val unit = Unit
        val mutableState = targetState as MutableState<Any?>
        when (classId.toInt()) {
            0 -> {
                // hasFocus is true when this node or any node below it holds focus, unlike the
                // isFocused cases further down.
                mutableState.value = (arg as FocusStateImpl).hasFocus
                return unit
            }
            1 -> {
                val f = arg as Float
                // The state must hold a function that takes a Float and returns a Number. For
                // example, a stored doubling function turns 0.5 into 1.0f.
                return ((mutableState.value as Function1<Float, Any?>).invoke(f) as Number).toFloat()
            }
            2 -> {
                return unit
            }
            3 -> {
                (mutableState.value as Function1<Offset, Any?>).invoke(arg as Offset)
                return unit
            }
            4 -> {
                mutableState.value = arg as LayoutCoordinates
                return unit
            }
            5 -> {
                mutableState.value = arg as LayoutCoordinates
                return unit
            }
            6 -> {
                mutableState.value = arg as LayoutCoordinates
                return unit
            }
            7 -> {
                mutableState.value = arg as Boolean
                return unit
            }
            8 -> {
                mutableState.value = arg as Boolean
                return unit
            }
            9 -> {
                mutableState.value = arg as Pair<*, *>
                return unit
            }
            10 -> {
                mutableState.value = arg as AccState
                return unit
            }
            11 -> {
                mutableState.value = (arg as FocusStateImpl).isFocused
                return unit
            }
            12 -> {
                mutableState.value = arg as AccState
                return unit
            }
            13 -> {
                mutableState.value = (arg as FocusStateImpl).isFocused
                return unit
            }
            14 -> {
                mutableState.value = arg as String
                return unit
            }
            else -> {
                mutableState.value = arg as String
                return unit
            }
        }
    }
}
