/*
 * Runs one of two captured bodies, picked by classId, over six untyped slots whose meaning depends
 * on which constructor filled them. Ids 0 and 1 pass a coroutine scope, four mutable states and a
 * VideoRef to loadComments. Any other id, which the first constructor always sets as 2,
 * refreshes a SaveableHolder. The refresh writes the new registry, key, saver, value and inputs
 * into the holder, then re-registers its entry if the registry or key changed. invoke casts each
 * slot to the type its constructor stored, so classId must match the constructor used.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import de.galvanix.tv.data.VideoRef
import kotlinx.coroutines.CoroutineScope

/**
 * Several captured lambdas share this class; [classId] selects the body that runs.
 */
class LoadCommentsAction : () -> Unit {
    @JvmField val classId: Byte
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val sixth: Any?

    constructor(
        holder: SaveableHolder<*>,
        saver: Saver<*, *>,
        registry: SaveableStateRegistry?,
        s: String,
        o: Any?,
        os: Array<Any?>
    ) {
        // Fixed at 2 so invoke takes the holder branch. The slot order differs from the parameter
        // order: the inputs array goes to fourth and the key string to fifth, matching the casts
        // in invoke.
        classId = 2
        first = holder
        second = saver
        third = registry
        fifth = s
        sixth = o
        fourth = os
    }

    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        ref: VideoRef,
        state2: MutableState<*>,
        state3: MutableState<*>,
        b: Byte
    ) {
        // Only 0 and 1 fit this slot layout; any other value sends invoke to the holder branch,
        // whose first cast of a CoroutineScope to SaveableHolder fails.
        classId = b
        first = scope
        second = state
        third = state1
        fourth = ref
        fifth = state2
        sixth = state3
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId.toInt()) {
            0, 1 -> loadComments(
                first as CoroutineScope,
                second as MutableState<*>,
                third as MutableState<*>,
                fourth as VideoRef,
                fifth as MutableState<*>,
                sixth as MutableState<*>
            )
            else -> {
                val saveableHolder = first as SaveableHolder<Any?>
                val saver = second as Saver<Any?, Any>
                val saveableStateRegistry = third as SaveableStateRegistry?
                val str = fifth as String
                val obj = sixth
                val objArr = fourth as Array<Any?>
                val saveableStateRegistry2 = saveableHolder.registry
                // Identity comparison: z becomes true only when a different registry object, or
                // null versus non-null, is passed in.
                var z = saveableStateRegistry2 !== saveableStateRegistry
                if (z) {
                    saveableHolder.registry = saveableStateRegistry
                } else {
                    z = false
                }
                // The key is compared by equality, so an equal string in a new instance does not
                // force re-registration.
                if (saveableHolder.key != str) {
                    saveableHolder.key = str
                    z = true
                }
                // Saver, value and inputs are replaced every time but never trigger
                // re-registration on their own.
                saveableHolder.saver = saver
                saveableHolder.value = obj
                saveableHolder.inputs = objArr
                val entry = saveableHolder.entry
                // Re-register under the new registry or key
                if (entry != null && z) {
                    // A holder without an entry is not registered here. Clearing entry before
                    // register() lets register() create a new entry under the current registry and
                    // key.
                    entry.unregister()
                    saveableHolder.entry = null
                    saveableHolder.register()
                }
            }
        }
    }
}
