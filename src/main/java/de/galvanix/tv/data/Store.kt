/*
 * Keeps the whole app state as one immutable AppData in a state flow, changes it only through
 * transforms, and writes snapshots to disk as JSON. file must be assigned before save runs. scope
 * uses a supervisor job on the IO dispatcher, so one failing child does not cancel the rest.
 */
package de.galvanix.tv.data

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

object Store {
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val _data = MutableStateFlow(AppData())
    val data: StateFlow<AppData> = _data.asStateFlow()
    val settings: Settings get() = _data.value.settings

    lateinit var file: File

    fun positionFor(key: String): WatchState? = _data.value.watch[key]

    /** Stores the playback position of [videoId] in AppData.watch (see [WatchStateUpdate]). */
    fun savePosition(videoId: String, position: Long, duration: Long, completed: Boolean) {
        update(WatchStateUpdate(position, duration, videoId, completed))
    }

    /**
     * Under concurrent updates the flow retries, so transform can run more than once and must have
     * no side effects.
     */
    fun update(transform: (AppData) -> AppData) { _data.update(transform) }

    @Synchronized
    fun save(data: AppData) {
        try {
            // Write to a temporary file, then move it over the data file
            val tmp = File(file.parentFile, "app_data.json.tmp")
            tmp.writeText(json.encodeToString(AppData.serializer(), data))
            // If the rename over the existing file fails, the old file is deleted and the rename
            // is tried once more. Any failure is only logged.
            if (!tmp.renameTo(file)) { file.delete(); tmp.renameTo(file) }
        } catch (e: Exception) {
            Log.e("Store", "Konnte Daten nicht speichern", e)
        }
    }
}
