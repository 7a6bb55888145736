/*
 * The app's number and time formatters (counts, durations, dates), plus the stdlib
 * index-overflow error.
 */
package de.galvanix.tv.ui.jvm

import java.util.Locale

object Formats {
    /** Short German count: 950, 12.345, 1,2 Mio.; a negative (unknown) count gives null. */
    fun count(value: Number?): String? {
        val n = value?.toLong() ?: return null
        if (n < 0) return null
        return when {
            n < 1_000_000 -> String.format(Locale.GERMANY, "%,d", n)
            n < 1_000_000_000 -> String.format(Locale.GERMANY, "%.1f Mio.", n / 1_000_000.0)
            else -> String.format(Locale.GERMANY, "%.1f Mrd.", n / 1_000_000_000.0)
        }
    }

    /** Milliseconds as m:ss, or h:mm:ss from one hour on. */
    fun durationMs(ms: Long): String {
        val total = (ms / 1000).coerceAtLeast(0)
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) else String.format(Locale.ROOT, "%d:%02d", m, s)
    }

    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

    /** An unknown (negative) view count gives an empty string. */
    @JvmStatic
    fun views(value: Long): String = if (value < 0) "" else count(value) + " Aufrufe"

    /** An ISO date (2024-03-05...) is shown as 05.03.2024; any other text is kept. */
    @JvmStatic
    fun date(value: String): String {
        val m = Regex("""^(\d{4})-(\d{2})-(\d{2})""").find(value) ?: return value
        val (y, mo, d) = m.destructured
        return "$d.$mo.$y"
    }

    /** Seconds as m:ss or h:mm:ss; zero or less (unknown) gives an empty string. */
    @JvmStatic
    fun duration(seconds: Long): String = if (seconds <= 0) "" else durationMs(seconds * 1000)

    /** Uploader, views and date of a video row, the blank ones left out, joined by " · ". */
    @JvmStatic
    fun subtitle(viewCount: Long, uploader: String, uploadDate: String): String =
        listOf(uploader, views(viewCount), date(uploadDate)).filter { it.isNotBlank() }.joinToString(" · ")

    /** A known count as text; a negative (unknown) one gives an empty string. */
    @JvmStatic
    fun count(value: Long): String = count(value as Number?).orEmpty()
}
