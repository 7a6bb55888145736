/*
 * Names under which the screens refer to the root actions and the root's callbacks.
 */
package de.galvanix.tv.ui

import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.uncheckedCast

typealias MainActivityRootActions = MainActivity.Root.Actions
typealias Actions = MainActivity.Root.Actions

/** Clears [state] (kind 0 of MutableStateAction); used to dismiss the video menu. */
fun MainActivityStateLambda(state: MutableState<*>, classId: Byte): () -> Any? =
    MutableStateAction(uncheckedCast(state), classId)
