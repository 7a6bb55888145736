package de.galvanix.tv.ui.screens

import android.net.Uri
import android.text.Html
import de.galvanix.tv.data.YouTubeRepo

/**
 * Auflösung von Beschreibungs-/Kommentar-Links zu Sprungzielen:
 * YouTube-Video (mit optionaler Startzeit), Sprung im selben Video, Playlist, Kanal.
 */
object DescLinks {
    val YT_HOSTS = setOf(
        "youtube.com", "", "music.youtube.com", "youtube-nocookie.com",
    )
    val PLAIN_URL = Regex("")
    val TIMESTAMP = Regex("")

    /** Entfernt HTML-Tags/-Entities und Leerraum am Ende. */
    fun plain(s: String): String {
        val src = if (s.contains("", true)) s else s.replace("\n", "")
        return Html.fromHtml(src, 0).toString().trimEnd()
    }

    /**
     * Löst einen Link zu einer [DescLink]-Klassifikation auf (`thisId` = aktuelle Video-ID).
     * `label` ist der Ankertext, der als Kanalname dient.
     */
    fun resolve(href: String, label: String, thisId: String?): DescLink? {
        var h = href.trim()
        if (h.startsWith("//")) h = "https:$h"
        if (h.startsWith("/")) h = "https://www.youtube.com$h"
        if (!h.startsWith("http", true)) h = "https://$h"
        val u = runCatching { Uri.parse(h) }.getOrNull() ?: return null
        val host = (u.host ?: "").lowercase().removePrefix("").removePrefix("")
        // Weiterleitung? Ziel extrahieren und erneut auflösen.
        if (host == "youtube.com" && u.path == "/redirect") {
            u.getQueryParameter("")?.let { return resolve(it, label, thisId) }
        }
        if (host !in YT_HOSTS) return null
        // Startzeit aus Query-Parametern oder Fragment
        val tRaw = u.getQueryParameter("") ?: u.getQueryParameter("start") ?: u.fragment?.removePrefix("")
        val startMs = tRaw?.takeIf { it.isNotBlank() }?.let { raw ->
            raw.toLongOrNull()?.times(1000) ?: Regex("").find(raw)?.let { m ->
                val hr = m.groupValues[1]
                val min = m.groupValues[2]
                val sec = m.groupValues[3]
                if (hr.isNotEmpty() || min.isNotEmpty() || sec.isNotEmpty()) {
                    ((hr.toLongOrNull() ?: 0L) * 3600 + (min.toLongOrNull() ?: 0L) * 60 + (sec.toLongOrNull() ?: 0L)) * 1000
                } else {
                    null
                }
            }
        }
        val id = YouTubeRepo.idFromUrl(h)
        if (id != null) return if (id == thisId && startMs != null) DescLink.Seek(startMs) else DescLink.Video(id, startMs)
        u.getQueryParameter("list")?.let { return DescLink.Playlist(it) }
        val path = u.path ?: ""
        if (path.startsWith("/@") || path.startsWith("/channel/") || path.startsWith("") || path.startsWith("/user/")) {
            // Ankertext als Name, sonst aus dem Pfad
            val name = (if (label.isBlank() || label.startsWith("http")) null else label)
                ?: path.split('/').getOrNull(1)?.removePrefix("@") ?: "Kanal"
            // /@handle bleibt Einzelpfad, andere Kanalpfade brauchen zwei Segmente
            val parts = path.split('/').filter { it.isNotEmpty() }
            val first = parts.firstOrNull()
            val base = "https://www.youtube.com/" +
                (if (first != null && first.startsWith("@")) parts.take(1) else parts.take(2)).joinToString("/")
            return DescLink.Channel(base, name)
        }
        return null
    }
}
