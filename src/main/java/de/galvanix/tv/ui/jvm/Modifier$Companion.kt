/*
 * Stands for the Modifier companion under its JVM name.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.Modifier

object `Modifier$Companion` {
    val `$$INSTANCE`: Modifier.Companion = Modifier
}
