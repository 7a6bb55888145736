/*
 * Serves as the subscribe button's click callback: it launches setSubscribedAndToast in the
 * captured scope with the page and the subscription flag from when the callback was built.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.data.ChannelPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChannelSubscribeAction(private val scope: CoroutineScope, private val page: ChannelPage, private val isSubscribed: Boolean) : () -> Unit {

    override fun invoke() {
        scope.launch { setSubscribedAndToast(page, isSubscribed) }
    }
}
