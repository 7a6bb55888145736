/*
 * Dispatches one three-argument call to a behaviour picked by classId, casting captured and the
 * arguments to the types that behaviour needs. Case 0, the one the app builds, is composable
 * content: it reads p2 as the GapComposer and shows the captured text as a message.
 */

package de.galvanix.tv.ui.screens

import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.components.ListsKt
import de.galvanix.tv.ui.jvm.shouldExecute

/**
 * Shared three-argument function; [classId] selects which behaviour runs on [captured].
 */
class ListScreensKtExternalSyntheticLambda13(val captured: Any?, val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val message = captured as String
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // Runs the body unless the change flags allow skipping: changed = 16 gives
                // (changed and 0x11) = 16, so the second argument is false, while changed = 17
                // gives true. When the body is skipped, skipToGroupEnd keeps the slot table
                // aligned.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Shows the captured string as a message and leaves the other parameters at
                    // their defaults.
                    ListsKt.Message(message, null, null, null, null, null, composer, 0, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The text drag, tap press, selection, magnifier, composable content, cancel, mutex and
            // semaphore bodies (1 to 7 and any other id) served library code and are removed; their
            // ids return null.
            else -> return null
        }
    }
}
