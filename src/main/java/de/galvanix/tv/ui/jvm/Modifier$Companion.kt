/*
 * Stands for the Modifier companion under its JVM name.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.Modifier

/** Also a Modifier itself (the empty one), so Java code can hold it under this type. */
object `Modifier$Companion` : Modifier by Modifier {
    @JvmField val `$$INSTANCE`: `Modifier$Companion` = this
}
