/*
 * Stands for ContentScale.Companion as Java code reaches it, through a static field.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.layout.ContentScale

object `ContentScale$Companion` {
    @JvmField val Crop: ContentScale = ContentScale.Crop
}
