/*
 * Records one video's position, duration, current time and completed flag in AppData.watch,
 * replacing any earlier entry and storing position 0 once the video is completed. When the map
 * grows past 3000 entries, the 2500 most recently updated entries are kept.
 */
package de.galvanix.tv.data


/** Stores the playback state of one video in [AppData.watch]. */
class WatchStateUpdate(
    val position: Long,
    val duration: Long,
    val videoId: String,
    val completed: Boolean,
) : (AppData) -> AppData {

    override fun invoke(data: AppData): AppData {
        val watch = data.watch.toMutableMap()
        watch[videoId] = WatchState(if (completed) 0L else position, duration, System.currentTimeMillis(), completed)
        // Continue-Watching begrenzen
        val trimmed = if (watch.size > 3000) {
            watch.entries.sortedByDescending { e -> e.value.updatedAt }.take(2500).associate { e -> e.key to e.value }
        } else {
            watch
        }
        return data.copy(watch = trimmed)
    }
}
