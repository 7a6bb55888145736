@file:UseSerializers(WatchStateSerializer::class, VotesSerializer::class)

package de.galvanix.tv.data

import de.galvanix.tv.account.Segment
import de.galvanix.tv.account.Votes
import de.galvanix.tv.config.UpdateInfo
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.UseSerializers

/**
 * Gesamtstand der App zum Persistieren. Alle Felder haben einen Default, damit fehlende
 * Eintraege in bestehender JSON beim Laden nicht scheitern.
 */
@Serializable
data class AppData(
    val settings: Settings = Settings(),
    val watch: Map<String, WatchState> = emptyMap(),
    val history: List<HistoryEntry> = emptyList(),
    val searchHistory: List<String> = emptyList(),
    val sponsorCache: Map<String, List<Segment>> = emptyMap(),
    val voteCache: Map<String, Votes> = emptyMap(),
    /**
     * Uebersprungene Update-Version. 0 = keine.
     */
    val skippedUpdate: Int = 0,
    /** Update offered by Updater.check and not yet installed or dismissed; never saved. */
    @Transient val pendingUpdate: UpdateInfo? = null,
) {
    /**
     * Puts [ref] at the top of the local [history] as watched now; an earlier entry of the same
     * video is dropped and the list keeps at most 500 entries.
     */
    fun touchPlayer(ref: VideoRef): AppData {
        val rest = history.filter { it.video.id != ref.id }
        return copy(history = (listOf(HistoryEntry(ref, System.currentTimeMillis())) + rest).take(500))
    }
}
