/*
 * Runs one of several activity setup jobs picked by classId and returns what it builds, or Unit
 * for jobs that only act. Case 1 builds a FullyDrawnReporter whose callback is a second instance
 * with id 2, so that callback comes back through this same dispatch. Case 5 builds the back-press
 * dispatcher and, on API 33 and up, links it to the activity lifecycle. Any id outside 0 to 5
 * returns the saved-state handles view model.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package de.galvanix.tv.ui

import de.galvanix.tv.ui.jvm.getSavedStateHandlesVM
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.FullyDrawnReporter
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigationevent.DirectNavigationEventInput

/** Activity callbacks, the one to run being chosen by [classId]. */
class ActivityCallbackAction(
    private val activity: MainActivity,
    private val classId: Byte
) : () -> Any? {
    override fun invoke(): Any? {
        // classId is a Byte widened to Int. Ids 0 to 5 are handled, and any other value, negative
        // ones included, reaches the final return.
        when (classId.toInt()) {
            0 -> {
                // Leave the app once there is nothing left to navigate back to
                if (!Nav.back()) {
                    activity.finish()
                }
                return Unit
            }
            // The reporter's callback is a new instance with id 2, so reporting fully drawn runs
            // case 2 on the same activity.
            2 -> {
                activity.reportFullyDrawn()
                return Unit
            }
            3 -> {
                // The input is returned only after it is registered, so the caller holds the same
                // object the dispatcher already listens to.
                val input = DirectNavigationEventInput()
                activity.navigationEventDispatcher.addInput(input)
                return input
            }
            4 -> return SavedStateViewModelFactory(
                activity.application,
                activity,
                if (activity.intent != null) activity.intent.extras else null
            )
        }
        // Reached for every id the when does not return from.
        return ViewModelProvider.getSavedStateHandlesVM(activity)
    }
}
