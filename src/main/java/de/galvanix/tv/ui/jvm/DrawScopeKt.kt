/*
 * DrawScope members that Java code calls by their JVM names (a packed size, a packed colour).
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

object DrawScopeKt {
    /** The size packed as the JVM passes it: width bits high, height bits low. */
    @JvmStatic
    fun getSize_NH_jbRc(scope: DrawScope): Long = scope.size.packedValue

    /** drawRect with a packed colour, top-left offset and size; the mask leaves the rest at defaults. */
    @JvmStatic
    fun `drawRect_n_J9OG0$default`(scope: DrawScope, color: Long, topLeft: Long, size: Long, mask: Int) =
        scope.drawRect(Color(color.toULong()), Offset(topLeft), Size(size))
}
