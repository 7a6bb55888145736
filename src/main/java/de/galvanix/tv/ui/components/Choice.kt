/*
 * Holds one selectable option: label, selected flag, optional icon and detail text, and its
 * callback.
 */
package de.galvanix.tv.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

data class Choice(
    val label: String,
    val selected: Boolean = false,
    val icon: ImageVector? = null,
    val detail: String = "",
    val action: () -> Unit,
)
