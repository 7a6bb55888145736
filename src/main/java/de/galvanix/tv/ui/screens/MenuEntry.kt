package de.galvanix.tv.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector
import de.galvanix.tv.ui.Screen

/** ein Menüeintrag: Ziel-Screen, Beschriftung und Icon */
data class MenuEntry(val screen: Screen, val label: String, val icon: ImageVector)
