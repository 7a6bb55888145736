/*
 * Stands for material icon accessors that the shrinker moved into jsoup's Validate.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ThumbDown
import androidx.compose.ui.graphics.vector.ImageVector

object Validate {
    /** Cache of the Filled.ThumbDown icon the recovered code builds itself. */
    var _thumbDown: ImageVector? = null

    fun getThumbDown(): ImageVector = Icons.Outlined.ThumbDown

    /** Cache of the Filled.HighQuality icon the recovered code builds itself. */
    var _highQuality: ImageVector? = null
}
