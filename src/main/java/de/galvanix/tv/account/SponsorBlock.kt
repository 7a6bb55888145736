/*
 * Fetches skip segments for a video from the SponsorBlock API, sending only a short prefix of the
 * video ID's SHA-256 hash, and keeps them per video in the store's sponsorCache. segments checks
 * settings first and returns cached lists filtered by the enabled categories. Otherwise it builds
 * the request from CATEGORY_LABELS, parses the matching entry with parseSeg, caches the unfiltered
 * result and then filters it.
 */
package de.galvanix.tv.account

import de.galvanix.tv.data.AppData
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.TwoValueLambda
import de.galvanix.tv.net.Net
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import okhttp3.Request
import java.net.URLEncoder
import java.security.MessageDigest

/**
 * SponsorBlock (sponsor.ajay.app) — Community-Segmente, die innerhalb eines Videos
 * übersprungen werden. Angefragt wird nur ein SHA-256-Hash-Prefix der Video-ID.
 */
object SponsorBlock {
    val json = Json { ignoreUnknownKeys = true }

    /**
     * Insertion-ordered; its keys form the category list of every request, so all six are fetched
     * and cached whatever the settings.
     */
    val CATEGORY_LABELS = linkedMapOf(
        "sponsor"        to "Sponsor",
        "selfpromo"      to "Eigenwerbung",
        "interaction"    to "Abo-/Like-Aufruf",
        "intro"          to "Intro",
        "outro"          to "Abspann",
        "music_offtopic" to "Nicht-Musik-Teil (bei Musik)",
    )

    /**
     * Returns null when either bound is missing or not numeric, so mapNotNull drops the entry; a
     * missing UUID becomes e.g. "12.5-30.0".
     */
    fun parseSeg(el: JsonElement): Segment? {
        val seg = (el["segment"] as? JsonArray).orEmpty()
        val start = seg.getOrNull(0).str?.toDoubleOrNull() ?: return null
        val end = seg.getOrNull(1).str?.toDoubleOrNull() ?: return null
        return Segment(
            start = start,
            end = end,
            category = el["category"].str ?: "sponsor",
            uuid = el["UUID"].str ?: "$start-$end",
        )
    }

    /** Holt die Segmente für ein Video (gecacht), gefiltert nach den eingestellten Kategorien. */
    suspend fun segments(videoId: String): List<Segment> = withContext(Dispatchers.IO) {
        val settings = Store.settings
        if (!settings.sponsorBlock) return@withContext emptyList()

        // The cache holds all fetched categories, so changed settings apply without a new request.
        Store.data.value.sponsorCache[videoId]?.let { cached ->
            return@withContext cached.filter { it.category in settings.sponsorCategories }
        }

        // Each digest byte becomes two lowercase hex digits; keeping four characters sends just
        // the first two bytes.
        val hash = MessageDigest.getInstance("SHA-256")
            .digest(videoId.toByteArray()).joinToString("") { "%02x".format(it) }
            .take(4)
        val cats = CATEGORY_LABELS.keys.joinToString(",", "[", "]") { "\"$it\"" }
        val url = "https://sponsor.ajay.app/api/skipSegments/$hash" +
                "?categories=${URLEncoder.encode(cats, "UTF-8")}&actionTypes=%5B%22skip%22%5D"
        val segs: List<Segment>? = try {
            Net.client.newCall(
                Request.Builder().url(url).header("User-Agent", "GalvaNixTV").build()
            ).execute().use { resp ->
                when (resp.code) {
                    // 404 means no segments for this prefix and is cached as empty.
                    404 -> emptyList()
                    else -> {
                        // Other failures yield null, which is not cached.
                        if (!resp.isSuccessful) return@use null
                        val arr = (json.parseToJsonElement(resp.body.string()) as? JsonArray).orEmpty()
                        // The response can list several videos sharing the prefix, so only the
                        // exact ID is used.
                        val entry = arr.firstOrNull { it["videoID"].str == videoId }
                            ?: return@use emptyList()
                        (entry["segments"] as? JsonArray).orEmpty()
                            .mapNotNull { parseSeg(it) }
                    }
                }
            }
        } catch (e: Throwable) {
            null   // nicht cachen → nächster Öffnen-Versuch darf's nochmal probieren
        }
        if (segs == null) return@withContext emptyList()
        Store.update { TwoValueLambda(videoId, segs, 0)(it) as AppData }
        segs.filter { it.category in settings.sponsorCategories }
    }
}
