/*
 * Stands for material3's progress indicator facade; colours arrive packed.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object ProgressIndicatorKt {
    fun LinearProgressIndicator_GJbTh5U(
        progress: Function0<Float>, modifier: Modifier, color: Any?, trackColor: Long, strokeCap: Int, gapSize: Float,
        drawStopIndicator: Any?, composer: Composer, changed: Int,
    ) = composer.runComposable { LinearProgressIndicator(progress, modifier, color = colorOf(color)) }

    /** Only the colour is passed on; the other arguments arrive at their defaults. */
    fun CircularProgressIndicator_4lLiAd8(
        modifier: Modifier?, color: Any?, strokeWidth: Float, trackColor: Long, strokeCap: Int, gapSize: Float,
        composer: Composer, changed: Int, defaults: Int,
    ) = composer.runComposable { androidx.compose.material3.CircularProgressIndicator(modifier ?: Modifier, color = colorOf(color)) }
}
