/*
 * Stands for coil's AsyncImage facade as the code calls it: model, modifier and content
 * scale, with the composer passed in.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage

object AsyncImageKt {
    @JvmStatic
    fun AsyncImage_10Xjiaw(model: Any?, modifier: Modifier, contentScale: ContentScale, composer: Composer, changed: Int) =
        composer.runComposable { AsyncImage(model, null, modifier, contentScale = contentScale) }
}
