/*
 * The toast messages as the activity's ToastHost collects them: the shared Toasts flow.
 */
package de.galvanix.tv.ui

import kotlinx.coroutines.flow.SharedFlow

object Toaster {
    val messages: SharedFlow<String> get() = Toasts.flow
}
