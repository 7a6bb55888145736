/*
 * A single shared action that does nothing, for places that require a () -> Unit.
 */
package de.galvanix.tv.ui.screens

object PlayerDetailsNoOpAction : () -> Unit {
    override fun invoke() {

    }
}
