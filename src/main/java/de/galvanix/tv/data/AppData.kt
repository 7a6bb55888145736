package de.galvanix.tv.data

import de.galvanix.tv.account.Segment
import de.galvanix.tv.account.Votes
import kotlinx.serialization.Serializable

/**
 * Gesamtstand der App zum Persistieren. Alle Felder haben einen Default, damit fehlende
 * Eintraege in bestehender JSON beim Laden nicht scheitern.
 */
@Serializable
data class AppData(
    val settings: Settings = Settings(),
    val watch: Map<String, HistoryEntry> = emptyMap(),
    val history: List<HistoryEntry> = emptyList(),
    val searchHistory: List<String> = emptyList(),
    val sponsorCache: Map<String, List<Segment>> = emptyMap(),
    val voteCache: Map<String, Votes> = emptyMap(),
    /**
     * Uebersprungene Update-Version. 0 = keine.
     */
    val skippedUpdate: Int = 0,
)
