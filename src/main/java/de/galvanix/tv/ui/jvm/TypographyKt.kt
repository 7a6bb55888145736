/*
 * Stands for material3's typography facade.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal

object TypographyKt {
    val LocalTypography: ProvidableCompositionLocal<Typography> = androidx.compose.material3.LocalTypography
}
