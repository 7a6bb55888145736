/*
 * Bridges between the composer-level code and Compose source: a composable block run on
 * a given Composer, and an unchecked cast that turns a function object into a composable type.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Unchecked cast; the JVM only checks the erased type where the result is used. */
@Suppress("UNCHECKED_CAST")
fun <T> uncheckedCast(value: Any?): T = value as T

/** Runs a composable block in its own restartable group of [this] composer. */
fun Composer.runComposable(content: @Composable () -> Unit) {
    uncheckedCast<(Composer, Int) -> Any?>(content).invoke(this, 0)
}

/** Runs a value-returning composable block (remember, measure policies) on [this] composer. */
fun <T> Composer.callComposable(content: @Composable () -> T): T =
    uncheckedCast<(Composer, Int) -> T>(content).invoke(this, 0)
