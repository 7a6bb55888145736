/*
 * Composes one full screen for the held actions, chosen by kind: 0 is home, 1 library, 2 and 3
 * subscriptions, 4 and 5 player, and any other value search. The incoming changed argument is
 * ignored, and every call passes the flags that updateChangedFlags derives from 7.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import de.galvanix.tv.ui.MainActivity

class ScreenRestartLambda(val actions: MainActivity.Root.Actions, i: Int, val kind: Byte) : Function2<Any?, Any?, Unit> {

    override fun invoke(composerArg: Any?, changed: Any?) {
        val composer = composerArg as GapComposer
        when (kind.toInt()) {
            0 -> ShellKt.HomeScreen(actions, composer, Updater.updateChangedFlags(7))
            1 -> ShellKt.LibraryScreen(actions, composer, Updater.updateChangedFlags(7))
            2 -> ShellKt.SubscriptionsScreen(actions, composer, Updater.updateChangedFlags(7))
            3 -> ShellKt.SubscriptionsScreen(actions, composer, Updater.updateChangedFlags(7))
            4 -> ShellKt.PlayerScreen(actions, composer, Updater.updateChangedFlags(7))
            5 -> ShellKt.PlayerScreen(actions, composer, Updater.updateChangedFlags(7))
            else -> SearchScreenKt.SearchScreen(actions, composer, Updater.updateChangedFlags(7))
        }
    }
}
