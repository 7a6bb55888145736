/*
 * Checks that ChunkedDataSource reads a stream in ranged chunks and returns the same bytes as one
 * plain request. readAll opens the source with a DataSpec, drains it through a 100 000-byte buffer
 * until end of input and returns the length reported by open along with the bytes. The tests cover
 * chunk boundaries, a part starting mid-stream, a length taken from Content-Range, and a refused
 * request surfacing as HttpStatusException.
 */
package de.galvanix.tv.player

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import de.galvanix.tv.Standin
import de.galvanix.tv.data.YouTubeRepo
import de.galvanix.tv.net.Net
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ChunkedDataSourceTest {
    /** The whole file in one plain request, to compare with. */
    private fun whole(url: String): ByteArray =
        Net.client.newCall(Request.Builder().url(url).build()).execute().use { it.body.bytes() }

    private fun readAll(url: String, position: Long = 0, length: Long = C.LENGTH_UNSET.toLong()): Pair<Long, ByteArray> {
        val source = ChunkedDataSource(true)
        // The value open returns is the length it resolved, which the tests compare with what was
        // actually read.
        val opened = source.open(DataSpec.Builder().setUri(Uri.parse(url)).setPosition(position).setLength(length).build())
        val out = ByteArrayOutputStream()
        val buf = ByteArray(100_000)
        while (true) {
            val n = source.read(buf, 0, buf.size)
            if (n == C.RESULT_END_OF_INPUT) break
            out.write(buf, 0, n)
        }
        source.close()
        return opened to out.toByteArray()
    }

    @Test
    fun readsTheExtractorsStreamInRangedChunks() {
        Standin.useProxy()
        val streams = StreamSelector.fromNewPipe(runBlocking { YouTubeRepo.streamInfo(true, "brotbacken1") })
        val url = streams.videos.first { it.videoOnly && it.height == 720 }.url
        val expected = whole(url)
        // Over 4 MiB ensures at least three 2 MiB chunks.
        assertTrue(expected.size > 4 * 1024 * 1024)
        val (length, bytes) = readAll(url)
        assertEquals(expected.size.toLong(), length)
        assertArrayEquals(expected, bytes)
        // POSTs with range= of at most 2 MiB each, numbered with rn=.
        val chunks = PlayerRun.log().filter { it.startsWith("POST ") && "itag=136" in it }
        // 2 MiB is 2 097 152 bytes, so the chunks are 0–2097151, then 2097152–4194303, then the
        // remainder up to the last byte.
        assertEquals(listOf("0-2097151", "2097152-4194303", "4194304-${expected.size - 1}"),
            chunks.map { it.substringAfter("&range=") })
        assertEquals(3, chunks.map { it.substringAfter("&rn=").substringBefore('&') }.distinct().size)
    }

    @Test
    fun partsUnknownLengthsAndFailures() {
        Standin.useProxy()
        val url = StreamSelector.fromNewPipe(runBlocking { YouTubeRepo.streamInfo(true, "linuxtipps1") })
            .videos.first { it.videoOnly && it.height == 720 }.url
        val expected = whole(url)
        // A part across a chunk boundary of the stream.
        val (length, part) = readAll(url, 2_097_000, 300)
        assertEquals(300L, length)
        assertArrayEquals(expected.copyOfRange(2_097_000, 2_097_300), part)
        // Without clen and off googlevideo: the length comes from the first answer's Content-Range.
        val plain = "https://invidious.standin.test/videoplayback?id=linuxtipps1&itag=136"
        val (rest, tail) = readAll(plain, 1_000)
        assertEquals(expected.size - 1_000L, rest)
        assertArrayEquals(expected.copyOfRange(1_000, expected.size), tail)
        // A refused range surfaces as the HTTP status.
        Standin.control("fail?host=googlevideo.com&path=/videoplayback&status=403&count=1")
        try {
            readAll(url)
            fail("403 expected")
        } catch (e: HttpStatusException) {
            assertEquals("HTTP 403", e.message)
        }
    }
}
