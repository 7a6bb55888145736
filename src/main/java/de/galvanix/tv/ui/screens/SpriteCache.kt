/*
 * Shared sprite bitmaps, keyed by URL.
 */
package de.galvanix.tv.ui.screens

import android.graphics.Bitmap
import android.util.LruCache

/**
 * Storyboard-Sprite-Cache (laden bei Bedarf, LRU).
 */
object SpriteCache {
    /**
     * The default sizeOf counts each entry as one, so at most six bitmaps stay cached.
     */
    val cache = LruCache<String, Bitmap>(6)
}
