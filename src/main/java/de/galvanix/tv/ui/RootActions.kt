/*
 * Names under which the recovered screens refer to the root actions and the root's callbacks.
 */
package de.galvanix.tv.ui

import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.uncheckedCast

typealias MainActivityRootActions = MainActivity.Root.Actions
typealias Actions = MainActivity.Root.Actions
typealias ShelfActions = MainActivity.Root.Actions

/** Back handling of the root: kind 0 of MainActivityLambda3. */
typealias MainActivityActionLambda = MainActivityLambda3

/** Clears [state] (kind 0 of MainActivityLambda4); used to dismiss the video menu. */
fun MainActivityStateLambda(state: MutableState<*>, classId: Byte): () -> Any? =
    MainActivityLambda4(uncheckedCast(state), classId)
