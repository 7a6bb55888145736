/*
 * Builds and runs a ranged HTTP request for a stream URL through the shared Net client. Playback
 * URLs on googlevideo.com get the range as a query parameter, a counter value and a POST with
 * client-specific headers. Every other URL gets a plain GET with a Range header. A non-success
 * status closes the response and throws, so callers only receive successful responses, which they
 * must close.
 */
package de.galvanix.tv.player

import de.galvanix.tv.net.Net
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.schabi.newpipe.extractor.localization.Localization
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper
import org.schabi.newpipe.extractor.utils.Parser

/** Opens a ranged HTTP request; [end] is the inclusive last byte, or negative for open-ended. */
object YtHttp {
    // Small body sent with the playback POST request.
    @JvmField val POST_BODY = byteArrayOf('x'.code.toByte(), 0)

    @JvmStatic
    fun open(position: Long, end: Long, url: String): Response {
        val req = if (url.contains("googlevideo.com") && url.contains("/videoplayback")) {
            val q = if (url.contains('?')) '&' else '?'
            val sb = StringBuilder(url)
            // The counter value is added only when the URL has none yet, so each such request gets
            // a distinct, increasing number from the shared atomic counter.
            if (!url.contains("&rn=")) sb.append(q).append("rn=").append(requestNumber.getAndIncrement())
            // Playback URLs take the byte range as a query parameter instead of a Range header.
            sb.append("&range=").append(position).append('-')
            // For position 100 and end 199 this yields "&range=100-199"; a negative end leaves
            // "&range=100-", meaning read to the end.
            if (end >= 0) sb.append(end)
            val vp = sb.toString()
            // The User-Agent depends on which extractor client pattern the URL matches.
            val ua = if (Parser.isMatch(YoutubeParsingHelper.C_VISIONOS_PATTERN, url)) {
                "com.google.visionos.youtube/1.04(RealityDevice17,1; U; CPU visionOS 26_6_0 like " +
                    "Mac OS X; ${Localization.DEFAULT.countryCode})"
            } else {
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:153.0) Gecko/20100101 Firefox/153.0"
            }
            val b = Request.Builder()
                .url(vp)
                .post(POST_BODY.toRequestBody())
                .header("User-Agent", ua)
                .header("Accept-Encoding", "identity")
            // URLs matching the web client pattern also get browser-style Origin, Referer and
            // fetch headers.
            if (Parser.isMatch(YoutubeParsingHelper.C_WEB_PATTERN, url)) {
                b.header("Origin", "https://www.youtube.com")
                    .header("Referer", "https://www.youtube.com")
                    .header("Sec-Fetch-Dest", "empty")
                    .header("Sec-Fetch-Mode", "cors")
                    .header("Sec-Fetch-Site", "cross-site")
            }
            b.build()
        } else {
            Request.Builder().url(url).get()
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:153.0) Gecko/20100101 Firefox/153.0")
                .header("Accept-Encoding", "identity")
                .header("Range", "bytes=$position-" + if (end >= 0) end.toString() else "")
                .build()
        }
        val res = Net.client.newCall(req).execute()
        // The status code is read before closing, so the response never leaks when the exception
        // is thrown.
        if (!res.isSuccessful) run { val c = res.code; res.close(); throw HttpStatusException(c) }
        return res
    }

    /**
     * The counter is atomic because open may run on several threads at once; it starts at zero.
     */
    private val requestNumber = AtomicLong()
}
