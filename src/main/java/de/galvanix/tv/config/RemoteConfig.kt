/*
 * Keeps the app's remote configuration as an observable state that starts from defaults; refresh
 * downloads and decodes the JSON on the IO dispatcher, then replaces the state and the cache file.
 */
package de.galvanix.tv.config

import android.util.Log
import de.galvanix.tv.net.Net
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.Request

object RemoteConfig {
    /**
     * Extra remote fields are ignored so they do not break decoding.
     */
    val json = Json { ignoreUnknownKeys = true }
    val _value = MutableStateFlow(RemoteConfigData())
    val value: StateFlow<RemoteConfigData> = _value
    val current: RemoteConfigData get() = _value.value
    /**
     * Must be assigned before refresh, or the write fails after the new value is already
     * published.
     */
    lateinit var cacheFile: File

    // Fetches the config, publishes it and mirrors the raw body into the cache file; an error
    // status is a failure and changes neither
    suspend fun refresh(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val req = Request.Builder()
                .url("https://raw.example/config-owner/galvanix-tv/main/config/remote.json")
                .header("Cache-Control", "no-cache")
                .build()
            Net.client.newCall(req).execute().use { response ->
                if (response.isSuccessful) {
                    val body = response.body.string()
                    // A decode error throws here, so neither the state nor the cache changes.
                    val parsed = json.decodeFromString(
                        RemoteConfigData.serializer(), body)
                    _value.value = parsed
                    cacheFile.writeText(body)
                } else error("HTTP ${response.code}")
            }
        }.onFailure {
            Log.i("RemoteConfig", "Einstellungsdatei nicht geladen: ${it.message}")
        }
    }
}
