/*
 * Downloads a sprite with a fixed browser user agent, decodes it, and caches every decoded bitmap
 * under its URL.
 */
package de.galvanix.tv.ui.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import de.galvanix.tv.net.Net
import okhttp3.Request

/**
 * Network and decode exceptions become null; execute() blocks the calling thread.
 */
private suspend fun fetchSprite(url: String): Bitmap? = runCatching {
    Net.client.newCall(
        Request.Builder().url(url)
            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:153.0) Gecko/20100101 Firefox/153.0").build()
    ).execute().use { resp ->
        if (!resp.isSuccessful) return@use null
        val bytes = resp.body.bytes()
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}.getOrNull()?.also {
    // Runs only for non-null bitmaps, so undecodable bytes are never cached.
    SpriteCache.cache.put(url, it)
}

/** The cached sprite sheet, else a download, which caches it. */
suspend fun SpriteCache.get(url: String): Bitmap? =
    cache.get(url) ?: kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { fetchSprite(url) }
