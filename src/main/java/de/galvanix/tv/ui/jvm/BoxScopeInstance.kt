/*
 * Stands for the foundation BoxScope instance; the calls lost the Modifier receiver.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object BoxScopeInstance {
    @JvmStatic
    fun align(alignment: Alignment): Modifier =
        with(androidx.compose.foundation.layout.BoxScopeInstance) { Modifier.align(alignment) }
}

/** The same call on the library's own BoxScopeInstance, as Kotlin code names it. */
internal fun androidx.compose.foundation.layout.BoxScopeInstance.align(alignment: Alignment): Modifier =
    BoxScopeInstance.align(alignment)
