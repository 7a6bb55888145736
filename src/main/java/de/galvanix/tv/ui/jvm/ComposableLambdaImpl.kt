/*
 * Stands for the runtime's composable lambda wrapper where the recovered code hands one to a
 * parameter of composable function type.
 */
package de.galvanix.tv.ui.jvm

fun <T> ComposableLambdaImpl(key: Int, tracked: Boolean, block: Any): T =
    uncheckedCast(androidx.compose.runtime.internal.ComposableLambdaImpl(key, tracked, block))
