package de.galvanix.tv.player

import android.media.MediaCodecInfo
import android.media.MediaFormat
import de.galvanix.tv.data.CodecPref
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.VideoRef
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(RobolectricTestRunner::class)
class StreamSelectionTest {
    @After
    fun tearDown() {
        PlayerManager.maxDisplayHeight = 1080
        StreamSelector.decoderCache.clear()
        PlayerRun.tearDown()
    }

    private fun settings(quality: Int, codec: CodecPref = CodecPref.COMPATIBLE) =
        Store.update { it.copy(settings = it.settings.copy(quality = quality, codec = codec)) }

    /** Re-picks the streams of the playing video, as the quality menu does. */
    private fun pick(streams: StreamSet = PlayerRun.now.streams!!): Selection {
        PlayerManager.startStreams(PlayerRun.now.video, streams, 0)
        return PlayerRun.now.selection!!
    }

    private fun itag(url: String?) = Regex("itag=(\\d+)").find(url!!)!!.groupValues[1].toInt()

    @Test
    fun qualityAndDisplayPickTheStandinsStreams() {
        PlayerRun.setUp()
        PlayerManager.play(VideoRef("brotbacken1", ""))
        assertTrue(PlayerRun.until { PlayerRun.now.selection != null })
        val np = PlayerRun.now
        assertEquals("NewPipe", np.streams!!.source)
        assertEquals(listOf(144, 360, 720), np.heights)
        // Default 1080 wants more than the stand-in has: its highest, video-only 720p with the
        // 128 kbit/s original audio.
        assertEquals(720, np.selection!!.height)
        assertEquals(136, itag(np.selection!!.video?.url))
        assertEquals(140, itag(np.selection!!.audio?.url))

        settings(360)
        assertEquals(134, itag(pick().video?.url))
        // 480 is not offered: the next lower height plays.
        settings(480)
        assertEquals(360, pick().height)
        // The display caps the setting.
        settings(2160)
        assertEquals(720, pick().height)
        PlayerManager.maxDisplayHeight = 360
        assertEquals(360, pick().height)
    }

    @Test
    fun codecRankAndHeightFallback() {
        PlayerRun.setUp()
        PlayerManager.play(VideoRef("pastafresca", ""))
        assertTrue(PlayerRun.until { PlayerRun.now.selection != null })
        val real = PlayerRun.now.streams!!
        val url = real.videos.first { it.videoOnly }.url
        fun v(h: Int, codec: String, bitrate: Int) =
            VStream("$url&test=$codec$h", h, h * 16 / 9, 30, codec, bitrate, "video/mp4", true)
        val set = real.copy(videos = listOf(v(1080, "avc", 9000), v(1080, "vp9", 5000), v(1080, "av1", 4000),
            v(720, "avc", 3000)))
        settings(1080)
        // Kompatibel: only H.264, however good the others are.
        assertEquals("avc", pick(set).video?.codec)
        // Automatisch without hardware decoders stays with H.264.
        settings(1080, CodecPref.AUTO)
        decoders()
        assertEquals("avc", pick(set).video?.codec)
        // With a hardware decoder VP9 ranks before H.264, whatever the bitrate; a software AV1
        // decoder does not count. With both in hardware AV1 comes first.
        decoders("video/x-vnd.on2.vp9" to true, "video/av01" to false)
        assertEquals("vp9", pick(set).video?.codec)
        decoders("video/x-vnd.on2.vp9" to true, "video/av01" to true)
        assertEquals("av1", pick(set).video?.codec)
        // A missing height falls back to the nearest lower one, where the higher bitrate wins;
        // below every offered height the smallest plays.
        settings(1440)
        val lower = set.copy(videos = listOf(v(720, "avc", 3000), v(720, "avc", 3500), v(480, "avc", 800)))
        assertEquals(720, pick(lower).height)
        assertEquals(3500, pick(lower).video?.bitrate)
        settings(360)
        assertEquals(480, pick(lower).height)
        // Without audio the muxed streams play.
        val muxedOnly = real.copy(audios = emptyList())
        val sel = pick(muxedOnly)
        assertNull(sel.audio)
        assertEquals(18, itag(sel.video?.url))
    }

    /** The device's decoders from now on: MIME type to hardware backed. */
    private fun decoders(vararg list: Pair<String, Boolean>) {
        ShadowMediaCodecList.reset()
        StreamSelector.decoderCache.clear()
        for ((mime, hardware) in list) {
            val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) }
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(if (hardware) "c2.vendor.$mime.decoder" else "c2.android.$mime.decoder")
                .setIsEncoder(false).setIsHardwareAccelerated(hardware).setIsSoftwareOnly(!hardware)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                    .setProfileLevels(arrayOf()).build())
                .build())
        }
    }
}
