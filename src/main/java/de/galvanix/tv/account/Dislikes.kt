/*
 * Fetches like and dislike counts for one video, and returns null whenever the setting is off.
 * When it is on, it first looks in a per-video cache kept in Store and only then asks the remote
 * API. Fresh results are written back to that cache through Store.update. A failed or unparsable
 * request falls back to whatever cache entry already exists.
 */
package de.galvanix.tv.account

import de.galvanix.tv.data.AppData
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.TwoValueLambda
import de.galvanix.tv.net.Net
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.Request

/**
 * Like-/Dislike-Zahlen über die Return-YouTube-Dislike-API.
 * Drittanbieter-Daten, also optional.
 * Daher Feature-Flag in den Einstellungen.
 */
object Dislikes {

    val json = Json { ignoreUnknownKeys = true }

    suspend fun votes(videoId: String): Votes? = withContext(Dispatchers.IO) {
        if (!Store.settings.showDislikes) return@withContext null

        val cached = Store.data.value.voteCache[videoId]
        if (cached != null) {
            val age = System.currentTimeMillis() - cached.fetchedAt
            // Cache gilt 6 Stunden; offline wird er immer verwendet
            if (age < 21_600_000L || !Net.online.value) return@withContext cached
        }

        // Offline, an existing entry was already returned above, so only a missing entry gets here
        // and the result is null without any network call.
        if (!Net.online.value) return@withContext cached

        val fresh = runCatching {
            val req = Request.Builder()
                .url("https://returnyoutubedislikeapi.com/votes?videoId=$videoId")
                .header("User-Agent", "GalvaNixTV")
                .build()
            Net.client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return@use null
                val obj = json.parseToJsonElement(resp.body.string())
                // A missing or non-numeric likes value becomes -1, but a missing dislikes value
                // discards the whole response, so a Votes object always carries a parsed dislike
                // count.
                val likes = obj["likes"].str()?.toLongOrNull() ?: -1L
                val dislikes = obj["dislikes"].str()?.toLongOrNull() ?: return@use null
                Votes(likes, dislikes)
            }
        }.getOrNull()

        if (fresh != null) Store.update { TwoValueLambda(videoId, fresh, 2)(it) as AppData }
        // When the request throws, returns a non-2xx status or lacks dislikes, a stale cache entry
        // is returned if one exists.
        fresh ?: cached
    }
}
