/*
 * Wraps a call to ChannelScreen with the captured channel and actions as a (GapComposer, Int)
 * function, so it can be run later against a composer.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import de.galvanix.tv.ui.MainActivityRootActions
import de.galvanix.tv.ui.Screen

internal class ChannelScreenRestartLambda(private val channel: Screen.Channel, private val actions: MainActivityRootActions) : (GapComposer, Int) -> Unit {

    override fun invoke(composer: GapComposer, changed: Int) {
        // The incoming changed value is not used; ChannelScreen always receives the fixed flags
        // computed here.
        ChannelScreen(channel, actions, composer, Updater.updateChangedFlags(49))
    }
}
