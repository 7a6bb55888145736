/*
 * Stands for material3's MaterialTheme facade.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer

internal object MaterialThemeKt {
    /**
     * This overload passes a motion scheme along with the colours, shapes and typography; the
     * content arrives as Any and is cast to the composable lambda.
     */
    fun MaterialTheme(
        colorScheme: ColorScheme, motionScheme: MotionScheme, shapes: Shapes, typography: Typography,
        content: Any, composer: Composer, changed: Int,
    ) = composer.runComposable { MaterialTheme(colorScheme, motionScheme, shapes, typography, uncheckedCast(content)) }

    /**
     * This overload has no motion scheme, so MaterialTheme supplies its own while the three given
     * parts are used as passed.
     */
    fun MaterialTheme(
        colorScheme: ColorScheme, shapes: Shapes, typography: Typography, content: Any, composer: Composer, changed: Int,
    ) = composer.runComposable { MaterialTheme(colorScheme, shapes, typography, uncheckedCast(content)) }
}
