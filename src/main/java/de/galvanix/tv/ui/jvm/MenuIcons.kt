/*
 * Material icon accessors and the caches of icons the app builds itself.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistPlay
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.filled.NotificationsActive

object MenuIcons {
    /** Cache of the Filled.FormatListBulleted icon the code builds itself. */
    var _formatListBulleted: ImageVector? = null

    fun getPlaylistPlay(): ImageVector = Icons.AutoMirrored.Filled.PlaylistPlay

    /** Cache of the Filled.Info icon the code builds itself. */
    var _info: ImageVector? = null

    fun getNotificationsActive(): ImageVector = Icons.Filled.NotificationsActive
}
