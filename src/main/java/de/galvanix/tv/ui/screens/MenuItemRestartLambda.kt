/*
 * Adapts a menu-item call to a composable function taking a composer and a changed int, forwarding
 * the captured name, icon, two flags and click action to MenuItem.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.ui.graphics.vector.ImageVector

internal class MenuItemRestartLambda(val name: String, val vector: ImageVector, val flag: Boolean, val flag1: Boolean, val function: () -> Unit, changed: Int) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, changed: Int) {
        // The flags passed on come from the constant 1, so the incoming changed argument does not
        // affect them.
        val updateChangedFlags = Updater.updateChangedFlags(1)
        MenuItem(name, vector, flag, flag1, function, composer, updateChangedFlags)
    }
}
