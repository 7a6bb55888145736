/*
 * The player controls' click wrapper (kinds 3 and 4: the details and the channel button): runs the
 * wrapped action.
 */
package de.galvanix.tv.ui.jvm

class ClickAction(private val action: Function0<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        action()
    }
}
