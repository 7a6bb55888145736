/*
 * Stands for Compose Color's toString-impl as Java code calls it on a packed colour.
 */
package de.galvanix.tv.ui.jvm

object Color {
    @JvmStatic
    fun toString_impl(packed: Long): String = androidx.compose.ui.graphics.Color(packed.toULong()).toString()
}
