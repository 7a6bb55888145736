/*
 * Stands for the facade into which the shrinker moved some cached Material icons.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector

object MathKt {
    fun getPlayArrow(): ImageVector = Icons.Filled.PlayArrow
}
