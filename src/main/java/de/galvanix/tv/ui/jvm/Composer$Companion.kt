/*
 * Stands for the Composer companion under its JVM name.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer

object `Composer$Companion` {
    val Empty: Any = Composer.Empty
}
