/*
 * Runs the OAuth device-code sign-in against YouTube's endpoints as a TV client, and renews the
 * resulting tokens. The client ID and secret come from RemoteConfig, or are read from the YouTube
 * TV page's base.js script. They are kept in a volatile cache that every call shares. A caller
 * first runs requestCode, then calls poll with the returned DeviceCode and credentials until it
 * yields Done or Failed, and later passes the same credentials to refresh. All requests use the
 * shared Net.client with the configured TV user agent, and answers are read field by field as
 * text.
 */
package de.galvanix.tv.account

import android.util.Log
import de.galvanix.tv.config.RemoteConfig
import de.galvanix.tv.net.Net
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Anmeldung über den Geräte-Code des YouTube-TV-Clients: Code anfordern,
 * Freischaltung abfragen, Zugangsschlüssel erneuern.
 */
object TvAuth {
    private val JSON_TYPE = "application/json".toMediaType()
    private val json = Json { ignoreUnknownKeys = true }

    /** Fundstellen des base.js-Skripts auf der YouTube-TV-Seite. */
    private val BASE_JS_PATTERNS = listOf(
        Regex("""id="base-js" src="(.*?)""""),
        Regex("""\.src = '(.*?m=base)'"""),
        Regex("""\.src = '(.*?)'; .\.id = 'base-js'"""),
    )

    /**
     * Anmelde-Kennung im Skript: Gruppe 1 ist die Client-ID
     * ("….apps.googleusercontent.com"), Gruppe 2 das zugehörige Geheimnis.
     */
    private val CLIENT_PATTERN = Regex(
        """clientId:"([-\w]+\.apps\.googleusercontent\.com)",\n?[$\w]+:"(\w+)"""",
    )

    /**
     * Zuletzt ermittelte [ClientCredentials]. RemoteConfig.current.
     * oauthClientId/…secret überschreiben die automatische Erkennung.
     */
    @Volatile private var cachedCredentials: ClientCredentials? = null

    /**
     * Liest die Anmelde-Kennung aus der RemoteConfig oder, falls dort leer,
     * aus dem Skript der YouTube-TV-Seite. Ohne [force] wird eine bereits
     * ermittelte Kennung wiederverwendet.
     */
    private suspend fun credentials(force: Boolean): ClientCredentials = withContext(Dispatchers.IO) {
        // Without force, a cached value is returned before RemoteConfig is read, so a changed
        // configuration only takes effect after a forced read.
        if (!force) {
            cachedCredentials?.let { return@withContext it }
        }
        val current = RemoteConfig.current
        // Both the ID and the secret must be non-blank; if only one is set, the page script is
        // used instead.
        if (!current.oauthClientId.isBlank() && !current.oauthClientSecret.isBlank()) {
            val configured = ClientCredentials(current.oauthClientId, current.oauthClientSecret)
            cachedCredentials = configured
            return@withContext configured
        }
        val page = get("https://www.youtube.com/tv")
        // The patterns are tried in list order and the first match wins; its group 1 is the script
        // address.
        var script = BASE_JS_PATTERNS.firstNotNullOfOrNull { it.find(page)?.groupValues?.get(1) }
            ?: error("YouTube-TV-Skript nicht gefunden")
        if (!script.startsWith("http")) {
            script = if (script.startsWith("//")) "https:$script" else "https://www.youtube.com$script"
        }
        // Escaped slashes are undone before fetching, so "\/s\/a.js" becomes "/s/a.js".
        val source = get(script.replace("\\/", "/"))
        val match = CLIENT_PATTERN.find(source)
            ?: error("Anmelde-Kennung im YouTube-TV-Skript nicht gefunden")
        // The cache is only replaced after a successful match; failures from get or the patterns
        // propagate and keep the previous value.
        ClientCredentials(match.groupValues[1], match.groupValues[2]).also { cachedCredentials = it }
    }

    /**
     * Geräteanforderung an Google. [deviceId] muss für die ganze Anmeldung
     * gleich bleiben, darum gibt die Anforderung die verwendete Kennung gleich
     * mit zurück. Meldet Google einen Fehler, wird die Kennung neu gelesen und
     * die Anforderung einmal wiederholt.
     */
    suspend fun requestCode(deviceId: String): Pair<DeviceCode, ClientCredentials> = withContext(Dispatchers.IO) {
        var creds = credentials(force = false)
        suspend fun ask(c: ClientCredentials): JsonElement = post(
            "https://www.youtube.com/o/oauth2/device/code",
            buildJsonObject {
                put("client_id", c.clientId)
                put("device_id", deviceId)
                put("model_name", "ytlr::")
                put("scope", RemoteConfig.current.oauthScope)
            },
        )
        var data = ask(creds)
        // Any error field causes exactly one forced re-read of the credentials and one retry; a
        // second error is thrown as IllegalStateException.
        if (data.text("error") != null) {
            Log.w("TvAuth", "device/code: ${data.text("error")} – Kennung wird neu gelesen")
            creds = credentials(force = true)
            data = ask(creds)
        }
        data.text("error")?.let { err ->
            error("Anmeldung nicht möglich: $err")
        }
        // Missing fields fall back to defaults: an interval of 5 seconds and a lifetime of 1800
        // seconds, so expiresAt is now + 1,800,000 ms. Numeric JSON values also pass through text,
        // so toIntOrNull works on them.
        Pair(
            DeviceCode(
                deviceCode = data.text("device_code") ?: error("Kein Gerätecode erhalten"),
                userCode = data.text("user_code") ?: error("Kein Code erhalten"),
                verificationUrl = data.text("verification_url") ?: "https://yt.be/activate",
                intervalSec = data.text("interval")?.toIntOrNull() ?: 5,
                expiresAt = System.currentTimeMillis() + ((data.text("expires_in")?.toLongOrNull() ?: 1800L) * 1000L),
            ),
            creds,
        )
    }

    /**
     * Ein einzelner Abfrage-Versuch, ob der Code freigeschaltet wurde.
     * Netzwerkfehler zählen als [PollResult.Pending].
     */
    suspend fun poll(code: DeviceCode, creds: ClientCredentials): PollResult = withContext(Dispatchers.IO) {
        // Every failure of post, including an unparsable body, counts as Pending, so a failed
        // request does not end the sign-in; the next poll simply tries again.
        val data = runCatching {
            post(
                "https://www.youtube.com/o/oauth2/token",
                buildJsonObject {
                    put("code", code.deviceCode)
                    put("client_id", creds.clientId)
                    put("client_secret", creds.clientSecret)
                    put("grant_type", "http://oauth.net/grant_type/device/1.0")
                },
            )
        }.getOrElse { return@withContext PollResult.Pending }
        // An answer without an error field must carry both tokens; a missing refresh token gives
        // Failed, not Done. With expires_in 3600, the expiry is now + 3,600,000 ms.
        when (val err = data.text("error")) {
            null -> {
                val access = data.text("access_token")
                    ?: return@withContext PollResult.Failed("Kein Zugangsschlüssel erhalten")
                val refresh = data.text("refresh_token")
                    ?: return@withContext PollResult.Failed("Kein Refresh-Token erhalten")
                val expiresIn = data.text("expires_in")?.toLongOrNull() ?: 3600L
                PollResult.Done(Tokens(expiresIn * 1000L + System.currentTimeMillis(), access, refresh))
            }
            "authorization_pending" -> PollResult.Pending
            "access_denied" -> PollResult.Failed("Anmeldung wurde am Handy abgelehnt.")
            "slow_down" -> PollResult.SlowDown
            "expired_token" -> PollResult.Failed("Der Code ist abgelaufen. Bitte neu starten.")
            else -> PollResult.Failed("Anmeldung fehlgeschlagen ($err)")
        }
    }

    /**
     * Erneuert den Zugangsschlüssel mit [refreshToken]. Kennt Google die
     * Anmeldung nicht mehr ("invalid_grant"), wird [SignedOutException] geworfen.
     * Liefert die Antwort keinen neuen Refresh-Token, bleibt der bisherige gültig.
     */
    suspend fun refresh(refreshToken: String, creds: ClientCredentials): Tokens = withContext(Dispatchers.IO) {
        // Unlike poll, network and parse failures are not caught here and reach the caller as
        // IOException.
        val data = post(
            "https://www.youtube.com/o/oauth2/token",
            buildJsonObject {
                put("refresh_token", refreshToken)
                put("client_id", creds.clientId)
                put("client_secret", creds.clientSecret)
                put("grant_type", "refresh_token")
            },
        )
        // Only invalid_grant becomes SignedOutException; any other error throws
        // IllegalStateException, so callers can tell a revoked sign-in from another failure.
        data.text("error")?.let { err ->
            if (err == "invalid_grant") {
                throw SignedOutException("Die Anmeldung ist abgelaufen. Bitte neu anmelden.")
            }
            error("Anmeldung konnte nicht erneuert werden ($err)")
        }
        val access = data.text("access_token") ?: error("Kein Zugangsschlüssel erhalten")
        val expiresIn = data.text("expires_in")?.toLongOrNull() ?: 3600L
        val newRefresh = data.text("refresh_token") ?: refreshToken
        Tokens(expiresIn * 1000L + System.currentTimeMillis(), access, newRefresh)
    }

    /**
     * Blocking fetch of a page as text; any non-2xx status throws IOException naming the code and
     * the URL.
     */
    private fun get(url: String): String {
        val req = Request.Builder().url(url).header("User-Agent", RemoteConfig.current.tvUserAgent).build()
        Net.client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code} bei $url")
            return resp.body.string()
        }
    }

    /**
     * Unlike get, the HTTP status is not checked: error answers with a JSON body are returned, so
     * callers can read their error field. Only a body that is not valid JSON throws IOException.
     */
    private fun post(url: String, payload: JsonObject): JsonElement {
        val req = Request.Builder()
            .url(url)
            .header("User-Agent", RemoteConfig.current.tvUserAgent)
            .header("Origin", "https://www.youtube.com")
            .header("Referer", "https://www.youtube.com/tv")
            .post(payload.toString().toRequestBody(JSON_TYPE))
            .build()
        Net.client.newCall(req).execute().use { resp ->
            val text = resp.body.string()
            return runCatching { json.parseToJsonElement(text) }.getOrNull()
                ?: throw IOException("Unerwartete Antwort (HTTP ${resp.code})")
        }
    }

    /** Textwert des Feldes [key], falls die Antwort ein Objekt mit diesem Feld ist. */
    private fun JsonElement.text(key: String): String? =
        ((this as? JsonObject)?.get(key) as? JsonPrimitive)?.contentOrNull
}
