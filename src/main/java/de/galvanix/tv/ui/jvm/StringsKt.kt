/*
 * Stands for the stdlib strings facade.
 */
package de.galvanix.tv.ui.jvm

object StringsKt {
    fun isBlank(text: CharSequence): Boolean = text.isBlank()
}
