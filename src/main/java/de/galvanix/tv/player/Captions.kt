/*
 * Downloads a caption track over Net.client, parses its WebVTT-style blocks into time-sorted cues
 * and folds repeated or rolling lines together. at then picks the text to show for a playback
 * position from that sorted list. It uses binary search, so the list must stay sorted by start.
 */
package de.galvanix.tv.player

import android.text.Html
import de.galvanix.tv.net.Net
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Untertitel vom Stream als fertige Sprechblasen laden und je Zeitschritt wählen. */
object Captions {
    /**
     * Hours are optional, and the milliseconds may follow a dot or a comma.
     */
    private val TIME = Regex("""(?:(\d+):)?(\d{2}):(\d{2})[.,](\d{3})""")
    val TAGS = Regex("""<[^>]+>""")

    /** Holt die Untertitelspur und zerlegt sie in Sprechblasen mit Start- und Endzeit. */
    suspend fun load(url: String): List<Cue> = withContext(Dispatchers.IO) {
        // Für timedtext ohne Formatangabe WebVTT anfordern.
        val fixed = if ("fmt=" !in url && "timedtext" in url) "$url&fmt=vtt" else url
        val request = Request.Builder().url(fixed)
            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:153.0) Gecko/20100101 Firefox/153.0")
            .build()
        // A response outside 2xx throws an IOException, so load fails instead of returning an
        // empty list.
        val body = Net.client.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("Untertitel: HTTP ${resp.code}")
            resp.body.string()
        }
        val cues = ArrayList<Cue>()
        // Blocks are split at blank or whitespace-only lines. A header or note without "-->" is
        // skipped, as is a timing line with fewer than two timestamps.
        for (block in body.replace("\r\n", "\n").split(Regex("\n\\s*\n"))) {
            val lines = block.lines()
            val timeLine = lines.indexOfFirst { "-->" in it }
            if (timeLine < 0) continue
            val times = TIME.findAll(lines[timeLine]).toList()
            if (times.size < 2) continue
            // Tags are stripped and newlines turned into <br>, so fromHtml decodes entities but
            // keeps the line breaks. A block with no text left is dropped.
            val text = Html.fromHtml(
                lines.drop(timeLine + 1).joinToString("\n") { it.replace(TAGS, "") }.replace("\n", "<br>"),
                0
            ).toString().trim()
            if (text.isEmpty()) continue
            cues.add(Cue(ms(times[0]), ms(times[1]), text))
        }
        // Gleiche Folgeblöcke zusammenfassen, fortgesetzte Blöcke um die wiederholten Zeilen kürzen.
        val merged = ArrayList<Cue>()
        for (cue in cues.sortedBy { it.startMs }) {
            val last = merged.lastOrNull()
            if (last != null) {
                if (last.text == cue.text) {
                    merged[merged.size - 1] = last.copy(endMs = maxOf(last.endMs, cue.endMs))
                    continue
                }
                // Handles rolling captions. If the last kept text is "A" and this cue reads
                // "A\nB", only "B" is added. The comparison is with the last merged cue, which may
                // itself already be trimmed.
                if (cue.text.startsWith(last.text + "\n")) {
                    merged.add(cue.copy(text = cue.text.removePrefix(last.text + "\n")))
                    continue
                }
            }
            merged.add(cue)
        }
        merged
    }

    /**
     * For example, "01:02:03.456" gives (3600+120+3)*1000+456 = 3723456. For "00:05.250" the hour
     * group is empty, which counts as 0, giving 5250.
     */
    fun ms(match: MatchResult): Long {
        val g = match.groupValues
        return ((g[1].toLongOrNull() ?: 0) * 3600 + g[2].toLong() * 60 + g[3].toLong()) * 1000 + g[4].toLong()
    }

    /**
     * Text der zum Zeitpunkt aktiven Blöcke, höchstens die letzten zwei Zeilen.
     */
    fun at(positionMs: Long, cues: List<Cue>): String {
        // Binärsuche: letzter Block, der vor oder zum Zeitpunkt beginnt.
        var lo = 0
        var hi = cues.size - 1
        var idx = -1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            if (cues[mid].startMs <= positionMs) {
                idx = mid
                lo = mid + 1
            } else {
                hi = mid - 1
            }
        }
        // No cue starts at or before the position, so there is nothing to show.
        if (idx < 0) return ""
        val collected = ArrayDeque<String>()
        var i = idx
        while (i >= 0 && idx - i < 3) { // höchstens drei Blöcke zurück
            val c = cues[i]
            // A cue stays active while the position is below its end, so the end is exclusive.
            // addFirst keeps older cues on top. With "A" from 1000 to 5000 and "B" from 3000 to
            // 6000, position 4000 yields "A\nB".
            if (positionMs < c.endMs) collected.addFirst(c.text)
            i--
        }
        return collected.joinToString("\n").lines().takeLast(2).joinToString("\n")
    }
}
