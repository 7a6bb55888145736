/*
 * Stands for the runtime's composable lambda wrapper where the code hands one to a
 * parameter of composable function type. A block that is already a composable lambda (a
 * composable lambda literal of the project's own) is handed on as it is: the runtime's wrapper
 * cannot call another wrapper as its block.
 */
package de.galvanix.tv.ui.jvm

fun <T> ComposableLambdaImpl(key: Int, tracked: Boolean, block: Any): T =
    if (block is androidx.compose.runtime.internal.ComposableLambda) uncheckedCast(block)
    else uncheckedCast(androidx.compose.runtime.internal.ComposableLambdaImpl(key, tracked, block))
