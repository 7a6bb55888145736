/*
 * Sends JSON POST requests to YouTube's InnerTube endpoints as the TVHTML5 client, with the client
 * version and user agent taken from RemoteConfig. execute builds the shared context block, maps
 * HTTP errors to IOException and stores the visitorData from each response so later calls send it
 * back. post wraps execute on the IO dispatcher, checks sign-in and retries once with a forced
 * token renewal from Profiles after AuthRejected. get sends a plain GET with the same headers and
 * reports only the status code.
 */
package de.galvanix.tv.account

import de.galvanix.tv.config.RemoteConfig
import de.galvanix.tv.net.Net
import java.io.IOException
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object InnerTube {

    /** 401 von YouTube bei einem Aufruf mit Token: der Token wurde abgelehnt und muss erneuert werden. */
    class AuthRejected(msg: String) : IOException(msg)

    val JSON_TYPE = "application/json".toMediaType()
    val json = Json { ignoreUnknownKeys = true }

    /** Aus `responseContext` übernommener Besucher-Token. Bei jedem Aufruf mitschicken. */
    @Volatile var visitorData: String = ""

    /**
     * Führt einen rohen InnerTube-Aufruf als TV-Client aus.
     * [accessToken] wird, falls vorhanden, als "Bearer "-Header mitgeschickt.
     */
    @Throws(IOException::class)
    fun execute(
        endpoint: String,
        accessToken: String?,
        body: JsonObjectBuilder.() -> Unit,
    ): JsonElement {
        val config = RemoteConfig.current
        val clientVersion = config.tvClientVersion
        val tvUserAgent = config.tvUserAgent
        // An empty language or country falls back separately, so a locale with language "en" and
        // no country yields hl "en" and gl "DE".
        val (hl, gl) = Locale.getDefault().let { loc ->
            loc.language.ifEmpty { "de" } to loc.country.ifEmpty { "DE" }
        }
        // The offset includes daylight saving at the current instant, so a UTC+2 zone gives
        // 7_200_000 / 60_000 = 120.
        val utcOffsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000

        val payload = buildJsonObject {
            put("context", buildJsonObject {
                put("client", buildJsonObject {
                    put("clientName", "TVHTML5")
                    put("clientVersion", clientVersion)
                    put("clientScreen", "WATCH")
                    put("userAgent", tvUserAgent)
                    // Browser-Version aus dem TV-User-Agent, sonst ein fester Cobalt-Build.
                    put("browserName", "Cobalt")
                    // Group 1 is the text after "Cobalt/" up to the first character that is not a
                    // letter, digit, dot or hyphen.
                    put(
                        "browserVersion",
                        Regex("""Cobalt/([a-zA-Z0-9.-]+)""").find(tvUserAgent)?.groupValues?.get(1) ?: "22.lts.3.306369-gold"
                    )
                    put("tvAppInfo", buildJsonObject {
                        put("appQuality", "TV_APP_QUALITY_FULL_ANIMATION")
                        put("zylonLeftNav", true)
                    })
                    put("webpSupport", false)
                    put("animatedWebpSupport", true)
                    put("hl", hl)
                    put("gl", gl)
                    put("acceptLanguage", hl)
                    put("acceptRegion", gl)
                    put("utcOffsetMinutes", utcOffsetMinutes)
                    // Left out until an earlier response has supplied a token, so the very first
                    // call goes without it.
                    if (visitorData.isNotEmpty()) put("visitorData", visitorData)
                })
                put("user", buildJsonObject {
                    put("enableSafetyMode", false)
                    put("lockedSafetyMode", false)
                })
            })
            put("racyCheckOk", true)
            put("contentCheckOk", true)
            // The caller's body runs last, so any key it puts with a name already used above, such
            // as context, replaces the default.
            body()
        }

        val request = Request.Builder()
            .url("https://www.youtube.com/youtubei/v1/$endpoint?prettyPrint=false")
            .header("User-Agent", tvUserAgent)
            .header("Origin", "https://www.youtube.com")
            .header("Referer", "https://www.youtube.com/tv")
            .header("X-Youtube-Client-Name", "7")
            .header("X-Youtube-Client-Version", clientVersion)
            .method("POST", payload.toString().toRequestBody(JSON_TYPE))
            .apply {
                accessToken?.let { header("Authorization", "Bearer $it") }
                if (visitorData.isNotEmpty()) header("X-Goog-Visitor-Id", visitorData)
            }
            .build()

        // The body is read in full before the status is checked. A 403 always becomes a plain
        // IOException, and so does a 401 sent without a token. A 401 sent with a token becomes
        // AuthRejected, which lets post retry.
        return Net.client.newCall(request).execute().use { resp ->
            val text = resp.body.string()
            when (resp.code) {
                403 -> throw IOException(
                    "YouTube hat die Anfrage abgelehnt (HTTP 403)."
                )
                401 -> if (accessToken != null) throw AuthRejected("401") // anmeldungsgebunden -> erneut holen
                    else throw IOException("YouTube hat die Anfrage abgelehnt (HTTP 401).")
                else -> if (!resp.isSuccessful) throw IOException("YouTube-Fehler HTTP ${resp.code}")
            }
            // Every successful response that contains the field overwrites visitorData. The field
            // is @Volatile, so calls on other threads pick up the new value.
            json.parseToJsonElement(text).also { root ->
                root.path("responseContext", "visitorData").str()?.let { visitorData = it }
            }
        }
    }

    /**
     * GET gegen eine vollständige URL mit dem TV-Headersatz (User-Agent, Origin/Referer)
     * und, falls vorhanden, dem Bearer-Token. Liefert nur den HTTP-Statuscode.
     */
    suspend fun get(url: String): Int = withContext(Dispatchers.IO) {
        val req = Request.Builder()
            .url(url)
            .header("User-Agent", RemoteConfig.current.tvUserAgent)
            .header("Origin", "https://www.youtube.com")
            .header("Referer", "https://www.youtube.com/tv")
            .apply { Profiles.accessToken(false)?.let { header("Authorization", "Bearer $it") } }
            .get()
            .build()
        // use closes the response and ignores its body, so callers can only branch on the status
        // code.
        Net.client.newCall(req).execute().use { it.code }
    }

    suspend fun post(
        endpoint: String,
        requireAuth: Boolean = true,
        body: JsonObjectBuilder.() -> Unit,
    ): JsonElement = withContext(Dispatchers.IO) {
        // This check runs before any request. When requireAuth is false, the call still sends a
        // token if Profiles returns one.
        if (requireAuth && !Profiles.signedIn) throw NotSignedInException("Nicht angemeldet")
        try {
            // The retry happens only once. A second AuthRejected, or any other IOException,
            // reaches the caller unchanged.
            execute(endpoint, Profiles.accessToken(false), body)
        } catch (e: AuthRejected) {
            // Token abgelehnt -> einmal mit erzwungen erneuertem Token wiederholen.
            execute(endpoint, Profiles.accessToken(true), body)
        }
    }
}
