/*
 * kotlin.ULong's equals-impl0 as Java code calls it. Java imports the nested ULong
 * (UnsignedLongs.ULong), so Kotlin code of this package keeps kotlin.ULong.
 */
package de.galvanix.tv.ui.jvm

object UnsignedLongs {
    object ULong {
        @JvmStatic
        fun equals_impl0(first: Long, second: Long): Boolean = first == second
    }
}
