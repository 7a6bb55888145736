/*
 * The app's click wrapper that the shrinker placed in okhttp3 (kinds 3 and 4: the details and the
 * channel button of the player controls): runs the wrapped action.
 */
package de.galvanix.tv.ui.jvm

class `Handshake$$ExternalSyntheticLambda0`(private val action: Function0<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        action()
    }
}
