/*
 * Stands for the foundation rounded-corner facade; the radius arrives as raw dp.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object RoundedCornerShapeKt {
    @JvmStatic
    fun RoundedCornerShape_0680j_4(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)

    @JvmField val CircleShape: RoundedCornerShape = androidx.compose.foundation.shape.CircleShape
}
