/*
 * Fetches a bitmap for a URL from SpriteCache and publishes it as an ImageBitmap into Compose
 * state.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

/**
 * Loads the storyboard sprite at [url] through [SpriteCache] and stores it into [sprite],
 * or null when no bitmap could be loaded.
 */
suspend fun loadStoryboardSprite(
    url: String,
    sprite: MutableState<ImageBitmap?>,
) {
    val bitmap = SpriteCache.get(url)
    // A cache miss resets the state to null.
    sprite.value = bitmap?.asImageBitmap()
}
