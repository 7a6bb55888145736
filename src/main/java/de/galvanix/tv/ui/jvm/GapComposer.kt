/*
 * Composer members that the code calls by their private or reordered JVM forms.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

/** end(true) closes a node, end(false) a replace group. */
fun Composer.end(isNode: Boolean) {
    if (isNode) endNode() else endReplaceGroup()
}

fun Composer.currentCompositionLocalScope(): CompositionLocalMap = currentCompositionLocalMap

/** shouldExecute with its two arguments in the order the code passes them. */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)
