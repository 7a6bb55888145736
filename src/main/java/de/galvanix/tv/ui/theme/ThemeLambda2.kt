/*
 * Small settings and player actions chosen by id: 12 opens the sign-in, 19 clears the local watch
 * history and positions; 3, 4, 20 and every other id do nothing.
 */
package de.galvanix.tv.ui.theme

import de.galvanix.tv.data.Store
import de.galvanix.tv.ui.Nav
import de.galvanix.tv.ui.Screen

class ThemeLambda2(private val id: Int) : () -> Unit {
    override fun invoke() {
        when (id) {
            12 -> Nav.push(Screen.Login)
            19 -> Store.update { it.copy(watch = emptyMap(), history = emptyList()) }
        }
    }
}
