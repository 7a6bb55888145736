/*
 * Stands for the ui graphics Color facade; returns the packed form the code passes on.
 */
package de.galvanix.tv.ui.jvm

object ColorKt {
    fun Color(argb: Long): Long = androidx.compose.ui.graphics.Color(argb).value.toLong()
}
