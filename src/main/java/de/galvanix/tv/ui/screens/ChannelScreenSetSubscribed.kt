/*
 * Asks AccountRepo.setSubscribed for the opposite of isSubscribed, using the channel's url, and
 * emits the resulting text to Toasts.flow.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.data.ChannelPage
import de.galvanix.tv.ui.Toasts

// Toggles the subscription of the page's channel and reports the outcome as a toast
internal suspend fun setSubscribedAndToast(page: ChannelPage, isSubscribed: Boolean) {
    // Any exception from the repository call is caught here and turned into the failure toast
    // instead of being thrown to the caller.
    val result = runCatching {
        val channel = page.channel
        AccountRepo.setSubscribed(channel.url, !isSubscribed, channel)
    }
    if (result.isSuccess) {
        // The success text depends on the state before the change. For example, isSubscribed true
        // means the subscription was ended, so "Abo beendet" is shown.
        Toasts.flow.tryEmit(if (isSubscribed) {
            "Abo beendet"
        } else {
            "Abonniert"
        })
    }
    // The failure toast appends the exception message. A null message adds nothing after the
    // prefix.
    result.exceptionOrNull()?.let { error ->
        Toasts.flow.tryEmit("Hat nicht geklappt: " + (error.message ?: ""))
    }
}
