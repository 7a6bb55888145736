/*
 * Stands for material3's typography facade.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal

object TypographyKt {
    /** The local is a static one; Java code holds it under that type. */
    @Suppress("EXPOSED_PROPERTY_TYPE")
    @JvmField
    val LocalTypography: androidx.compose.runtime.StaticProvidableCompositionLocal<Typography> =
        androidx.compose.material3.LocalTypography as androidx.compose.runtime.StaticProvidableCompositionLocal<Typography>
}
