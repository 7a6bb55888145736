/*
 * Stands for material icon accessors that the shrinker moved into androidx.core's BundleKt.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistPlay
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.filled.NotificationsActive

object BundleKt {
    /** Cache of the Filled.FormatListBulleted icon the recovered code builds itself. */
    var _formatListBulleted: ImageVector? = null

    fun getPlaylistPlay(): ImageVector = Icons.AutoMirrored.Filled.PlaylistPlay

    /** Cache of the Filled.Info icon the recovered code builds itself. */
    var _info: ImageVector? = null

    fun getNotificationsActive(): ImageVector = Icons.Filled.NotificationsActive
}
