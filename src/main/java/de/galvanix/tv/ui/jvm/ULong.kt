/*
 * Stands for kotlin.ULong's equals-impl0 as Java code calls it.
 */
package de.galvanix.tv.ui.jvm

object ULong {
    @JvmStatic
    fun equals_impl0(first: Long, second: Long): Boolean = first == second
}
