/*
 * Records one video's position, duration, current time and completed flag in AppData.watch,
 * replacing any earlier entry and storing position 0 once the video is completed. When the map
 * grows past 3000 entries, it is sorted with `GapWorker$1`(4) and cut to the first 2500.
 */
package de.galvanix.tv.data

import androidx.recyclerview.widget.`GapWorker$1`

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
            watch.entries.sortedWith(`GapWorker$1`(4)).take(2500).associate { e -> e.key to e.value }
        } else {
            watch
        }
        return data.copy(watch = trimmed)
    }
}
