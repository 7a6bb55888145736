/*
 * Choice as most callers build and read it: with onClick for its action, and onSelect to run it.
 */
package de.galvanix.tv.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

fun Choice(
    label: String,
    selected: Boolean = false,
    icon: ImageVector? = null,
    onClick: () -> Unit,
): Choice = Choice(label, selected, icon, action = onClick)

val Choice.onSelect: () -> Unit get() = action
