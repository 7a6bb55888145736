/*
 * Stands for material3's Icon facade; the tint arrives as a packed long or a Color.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

object IconKt {
    /** Bit 3 of [defaults]: the tint was left at its default, the local content colour. */
    fun Icon_ww6aTOc_2(icon: ImageVector?, description: String?, modifier: Modifier?, tint: Any?, composer: Composer, changed: Int, defaults: Int) =
        composer.runComposable {
            Icon(icon!!, description, modifier ?: Modifier, if (defaults and 8 != 0) LocalContentColor.current else colorOf(tint))
        }
}
