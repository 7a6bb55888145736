/*
 * Color as Java code reaches it, colours packed into longs: the named ones as static fields and
 * copy(alpha) as a static call. Java imports the nested Color (PackedColor.Color), so Kotlin's
 * imports of this package's Color function stay unambiguous.
 */
package de.galvanix.tv.ui.jvm

object PackedColor {
    object Color {
        @JvmField val Black: Long = androidx.compose.ui.graphics.Color.Black.value.toLong()
        @JvmField val White: Long = androidx.compose.ui.graphics.Color.White.value.toLong()
        @JvmField val Transparent: Long = androidx.compose.ui.graphics.Color.Transparent.value.toLong()

        @JvmStatic
        fun `copy_wmQWz5c$default`(alpha: Float, color: Long): Long = colorOf(color).copy(alpha = alpha).value.toLong()

        @JvmStatic
        fun toString_impl(packed: Long): String = colorOf(packed).toString()
    }
}
