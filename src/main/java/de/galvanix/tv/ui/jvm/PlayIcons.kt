/*
 * The cached Material play icon.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector

object PlayIcons {
    /**
     * Each call returns the library's Filled.PlayArrow, which the icons library builds once and
     * reuses.
     */
    fun getPlayArrow(): ImageVector = Icons.Filled.PlayArrow
}
