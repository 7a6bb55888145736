/*
 * Material icon accessors and the caches of icons the app builds itself for the player controls.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ThumbDown
import androidx.compose.ui.graphics.vector.ImageVector

object ControlIcons {
    /** Cache of the Filled.ThumbDown icon the code builds itself. */
    var _thumbDown: ImageVector? = null

    fun getThumbDown(): ImageVector = Icons.Outlined.ThumbDown

    /** Cache of the Filled.HighQuality icon the code builds itself. */
    var _highQuality: ImageVector? = null
}
