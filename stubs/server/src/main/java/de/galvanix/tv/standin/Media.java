// Stand-in for the remote services the app calls, written for this project: the media files it
// serves, made in plain code. Video is genuine H.264 (Baseline, CAVLC): one IDR picture a second
// made of uncompressed I_PCM macroblocks showing the video's colour, the running time and a
// progress bar, followed by skipped P pictures, 5 pictures a second. Audio is AAC-LC silence.
// Both go into ordinary (non-fragmented) MP4 files with the index in front: video only, audio only,
// or both. The size variants stand for the qualities a player answer offers (144p, 360p, 720p).
// A live stream has no file: its HLS playlist and fragmented-MP4 segments are made from the clock
// (see "live" below).
package de.galvanix.tv.standin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds each video's media bytes on demand. file() keys the result by video id and itag and keeps
 * up to 24 results in an access-ordered map that evicts the least recently used one. On a miss it
 * calls make(), which puts together a video track, an audio track or both and hands them to mp4().
 * mp4() builds moov once only to learn its size, lays out the samples by time to fix their
 * offsets, then builds moov again with those offsets before writing ftyp, moov and mdat. If two
 * threads miss the cache at the same time, each builds the file and the later put replaces the
 * earlier one.
 */
final class Media {
    static final int FPS = 5;

    /** One stream a player answer offers. */
    static final class Format {
        final int itag;
        final String kind; // "video", "audio" or "muxed"
        final int label; // quality height label, e.g. 720, or audio kbit/s
        final String mime, codec;

        Format(int itag, String kind, int label, String mime, String codec) {
            this.itag = itag;
            this.kind = kind;
            this.label = label;
            this.mime = mime;
            this.codec = codec;
        }
    }

    /**
     * A fixed list of six formats, far fewer than the itags in a YouTube player answer.
     */
    static final List<Format> FORMATS = List.of(
            new Format(160, "video", 144, "video/mp4", "avc1.42c01e"),
            new Format(134, "video", 360, "video/mp4", "avc1.42c01e"),
            new Format(136, "video", 720, "video/mp4", "avc1.42c01e"),
            new Format(18, "muxed", 360, "video/mp4", "avc1.42c01e, mp4a.40.2"),
            new Format(139, "audio", 48, "audio/mp4", "mp4a.40.2"),
            new Format(140, "audio", 128, "audio/mp4", "mp4a.40.2"));

    static Format format(int itag) {
        for (Format f : FORMATS) if (f.itag == itag) return f;
        return null;
    }

    /** Real picture size of a quality label: a fifth of the named size (720p gives 256x144). */
    static int[] size(Format f, boolean portrait) {
        int h = f.label == 144 ? 36 : f.label == 360 ? 72 : 144;
        int w = h * 16 / 9;
        return portrait ? new int[]{h, w} : new int[]{w, h};
    }

    static int displayHeight(Format f) {
        return f.label;
    }

    private static final Map<String, byte[]> cache = new LinkedHashMap<>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> e) {
            return size() > 24;
        }
    };

    static byte[] file(Data.Video v, Format f) {
        String key = v.id + "/" + f.itag;
        synchronized (cache) {
            byte[] b = cache.get(key);
            if (b != null) return b;
        }
        byte[] made = make(v, f);
        synchronized (cache) {
            cache.put(key, made);
        }
        return made;
    }

    private static byte[] make(Data.Video v, Format f) {
        List<Track> tracks = new ArrayList<>();
        if (!f.kind.equals("audio")) {
            int[] s = size(f, v.isShort);
            tracks.add(videoTrack(v, s[0], s[1]));
        }
        if (!f.kind.equals("video")) tracks.add(audioTrack(v, f.label == 48 ? 22050 : 44100));
        return mp4(tracks, v.duration);
    }

    // ---- live: HLS media playlist and fragmented MP4 segments ----
    // Segments are LIVE_SEG seconds long and numbered from the Unix epoch (segment n holds seconds
    // n*LIVE_SEG up to the next), so every request computes the same segment from the clock. The
    // playlist offers the newest LIVE_WINDOW complete segments and no end. The init segment holds
    // the video track (moov with mvex/trex, no samples); each segment is moof+mdat with the same
    // pictures as the files (an IDR picture a second, skipped ones between), showing the minute and
    // second of the hour. One quality, video only.

    static final int LIVE_SEG = 2, LIVE_WINDOW = 4;
    static final Format LIVE = format(134);

    /** The newest complete segment's number at [nowMs]. */
    static long liveEdge(long nowMs) {
        return nowMs / 1000 / LIVE_SEG - 1;
    }

    /** The media playlist at [nowMs]; segment URIs are root-relative (same host as the playlist). */
    static String livePlaylist(Data.Video v, long nowMs) {
        long last = liveEdge(nowMs), first = last - LIVE_WINDOW + 1;
        String uri = "/videoplayback?id=" + v.id + "&itag=" + LIVE.itag + "&source=yt_live_broadcast&sq=";
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:6\n#EXT-X-TARGETDURATION:" + LIVE_SEG
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n#EXT-X-MAP:URI=\"" + uri + "init\"\n");
        for (long sq = first; sq <= last; sq++) b.append("#EXTINF:").append(LIVE_SEG).append(".0,\n").append(uri).append(sq).append('\n');
        return b.toString();
    }

    static byte[] liveInit(Data.Video v) {
        int[] s = size(LIVE, false);
        Track t = videoTrack(v, s[0], s[1]); // no duration: only the sample entry
        t.offsets = new long[0];
        byte[] moov = moov(List.of(t), 0);
        byte[] trex = full("trex", 0, 0, u32(1), u32(1), u32(0), u32(0), u32(0));
        return cat(box("ftyp", "iso6".getBytes(), u32(0), "iso6avc1".getBytes()),
                box("moov", Arrays.copyOfRange(moov, 8, moov.length), box("mvex", trex)));
    }

    static byte[] liveSegment(Data.Video v, long sq) {
        int[] s = size(LIVE, false);
        int w = s[0], h = s[1], mbs = ((w + 15) / 16) * ((h + 15) / 16);
        ByteArrayOutputStream mdat = new ByteArrayOutputStream(), entries = new ByteArrayOutputStream();
        int n = 0;
        for (long sec = sq * LIVE_SEG; sec < (sq + 1) * LIVE_SEG; sec++) {
            for (int k = 0; k < FPS; k++, n++) {
                byte[] sample = lengthPrefixed(k == 0 ? idr(picture(v, w, h, (int) (sec % 3600)), (int) sec) : skipped(k, mbs));
                mdat.writeBytes(sample);
                // duration, size, flags (sync, or depends on others and not sync)
                entries.writeBytes(cat(u32(1000 / FPS), u32(sample.length), u32(k == 0 ? 0x02000000 : 0x01010000)));
            }
        }
        long time = sq * LIVE_SEG * 1000; // the track's timescale is 1000
        int moofSize = moof(sq, n, 0, entries.toByteArray(), time).length;
        return cat(moof(sq, n, moofSize + 8, entries.toByteArray(), time), box("mdat", mdat.toByteArray()));
    }

    private static byte[] moof(long sq, int n, int dataOffset, byte[] entries, long time) {
        return box("moof", full("mfhd", 0, 0, u32((int) sq)),
                box("traf", full("tfhd", 0, 0x020000, u32(1)), // default-base-is-moof
                        full("tfdt", 1, 0, u32((int) (time >>> 32)), u32((int) time)),
                        full("trun", 0, 0x000701, u32(n), u32(dataOffset), entries)));
    }

    // ---- H.264 ----

    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n;

        void u(int bits, long v) {
            for (int i = bits - 1; i >= 0; i--) bit((int) (v >> i) & 1);
        }

        void bit(int b) {
            cur = (cur << 1) | b;
            if (++n == 8) {
                out.write(cur);
                cur = 0;
                n = 0;
            }
        }

        void ue(long v) {
            long x = v + 1;
            int len = 64 - Long.numberOfLeadingZeros(x);
            u(len - 1, 0);
            u(len, x);
        }

        void se(long v) {
            ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        void align0() {
            while (n != 0) bit(0);
        }

        void trailing() {
            bit(1);
            align0();
        }

        void bytes(byte[] b) {
            if (n != 0) throw new IllegalStateException("not aligned");
            out.writeBytes(b);
        }

        byte[] done() {
            return out.toByteArray();
        }
    }

    /** NAL unit with header byte and emulation prevention. */
    private static byte[] nal(int refIdc, int type, byte[] rbsp) {
        ByteArrayOutputStream b = new ByteArrayOutputStream(rbsp.length + rbsp.length / 64 + 2);
        b.write((refIdc << 5) | type);
        int zeros = 0;
        for (byte x : rbsp) {
            int v = x & 0xFF;
            if (zeros >= 2 && v <= 3) {
                b.write(3);
                zeros = 0;
            }
            b.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
        return b.toByteArray();
    }

    private static byte[] sps(int w, int h) {
        int mbW = (w + 15) / 16, mbH = (h + 15) / 16;
        Bits b = new Bits();
        b.u(8, 66);
        b.u(8, 0xC0);
        b.u(8, 30);
        b.ue(0);
        b.ue(0); // log2_max_frame_num_minus4: 16 frame numbers
        b.ue(2); // pic_order_cnt_type 2: order follows decoding
        b.ue(1);
        b.u(1, 0);
        b.ue(mbW - 1);
        b.ue(mbH - 1);
        b.u(1, 1);
        b.u(1, 1);
        int cropR = (mbW * 16 - w) / 2, cropB = (mbH * 16 - h) / 2;
        if (cropR > 0 || cropB > 0) {
            b.u(1, 1);
            b.ue(0);
            b.ue(cropR);
            b.ue(0);
            b.ue(cropB);
        } else {
            b.u(1, 0);
        }
        b.u(1, 0);
        b.trailing();
        return nal(3, 7, b.done());
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0);
        b.ue(0);
        b.u(1, 0);
        b.u(1, 0);
        b.ue(0);
        b.ue(0);
        b.ue(0);
        b.u(1, 0);
        b.u(2, 0);
        b.se(0);
        b.se(0);
        b.se(0);
        b.u(1, 1); // deblocking_filter_control_present_flag
        b.u(1, 0);
        b.u(1, 0);
        b.trailing();
        return nal(3, 8, b.done());
    }

    private static byte[] idr(Images.Raster pic, int idrId) {
        int mbW = (pic.w + 15) / 16, mbH = (pic.h + 15) / 16;
        Bits b = new Bits();
        b.ue(0);
        b.ue(7);
        b.ue(0);
        b.u(4, 0);
        b.ue(idrId & 1);
        b.u(1, 0);
        b.u(1, 0);
        b.se(0);
        b.ue(1); // deblocking off
        byte[] mb = new byte[384];
        for (int my = 0; my < mbH; my++) {
            for (int mx = 0; mx < mbW; mx++) {
                b.ue(25); // I_PCM
                b.align0();
                int k = 0;
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) mb[k++] = (byte) luma(rgbAt(pic, mx * 16 + x, my * 16 + y));
                }
                for (int plane = 0; plane < 2; plane++) {
                    for (int y = 0; y < 8; y++) {
                        for (int x = 0; x < 8; x++) {
                            int px = mx * 16 + x * 2, py = my * 16 + y * 2;
                            int sum = 0;
                            for (int d = 0; d < 4; d++) {
                                int rgb = rgbAt(pic, px + (d & 1), py + (d >> 1));
                                sum += plane == 0 ? cb(rgb) : cr(rgb);
                            }
                            mb[k++] = (byte) clamp((sum + 2) / 4);
                        }
                    }
                }
                b.bytes(mb);
            }
        }
        b.trailing();
        return nal(3, 5, b.done());
    }

    private static byte[] skipped(int frameNum, int mbs) {
        Bits b = new Bits();
        b.ue(0);
        b.ue(5);
        b.ue(0);
        b.u(4, frameNum);
        b.u(1, 0);
        b.u(1, 0);
        b.u(1, 0);
        b.se(0);
        b.ue(1);
        b.ue(mbs); // every macroblock skipped
        b.trailing();
        return nal(2, 1, b.done());
    }

    private static int rgbAt(Images.Raster r, int x, int y) {
        return r.px[Math.min(r.h - 1, y) * r.w + Math.min(r.w - 1, x)];
    }

    private static int clamp(int v) {
        return Math.max(1, Math.min(254, v));
    }

    private static int luma(int rgb) {
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        return clamp((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
    }

    private static int cb(int rgb) {
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        return clamp((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
    }

    private static int cr(int rgb) {
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        return clamp((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
    }

    /** The picture shown during one second: colour, time and progress bar. */
    static Images.Raster picture(Data.Video v, int w, int h, int second) {
        Images.Raster r = new Images.Raster(w, h);
        r.fill(0, 0, w, h, v.colorAt(second));
        String t = Data.clock(second);
        int scale = Math.max(1, Math.min(w / 24, h / 12));
        r.text(t, (w - Images.Raster.textWidth(t, scale)) / 2, (h - 5 * scale) / 2, scale, 0xFFFFFF);
        int barH = Math.max(2, h / 16);
        r.fill(0, h - barH, w, barH, 0x202020);
        r.fill(0, h - barH, (int) ((long) w * (second + 1) / Math.max(1, v.duration)), barH, 0xF0F0F0);
        return r;
    }

    private static Track videoTrack(Data.Video v, int w, int h) {
        Track t = new Track();
        t.video = true;
        t.width = w;
        t.height = h;
        t.timescale = 1000;
        t.delta = 1000 / FPS;
        byte[] sps = sps(w, h), pps = pps();
        int mbs = ((w + 15) / 16) * ((h + 15) / 16);
        for (int s = 0; s < v.duration; s++) {
            t.sync.add(t.samples.size() + 1);
            t.samples.add(lengthPrefixed(idr(picture(v, w, h, s), s)));
            for (int k = 1; k < FPS; k++) t.samples.add(lengthPrefixed(skipped(k, mbs)));
        }
        ByteArrayOutputStream avcc = new ByteArrayOutputStream();
        avcc.write(1);
        avcc.write(sps[1]);
        avcc.write(sps[2]);
        avcc.write(sps[3]);
        avcc.write(0xFF);
        avcc.write(0xE1);
        avcc.write(sps.length >> 8);
        avcc.write(sps.length);
        avcc.writeBytes(sps);
        avcc.write(1);
        avcc.write(pps.length >> 8);
        avcc.write(pps.length);
        avcc.writeBytes(pps);
        t.entry = box("avc1", zeros(6), u16(1), zeros(16), u16(w), u16(h), u32(0x00480000), u32(0x00480000),
                u32(0), u16(1), zeros(32), u16(0x18), u16(0xFFFF), box("avcC", avcc.toByteArray()));
        return t;
    }

    private static byte[] lengthPrefixed(byte[] nal) {
        byte[] b = new byte[nal.length + 4];
        System.arraycopy(u32(nal.length), 0, b, 0, 4);
        System.arraycopy(nal, 0, b, 4, nal.length);
        return b;
    }

    // ---- AAC ----

    private static Track audioTrack(Data.Video v, int rate) {
        Track t = new Track();
        t.timescale = rate;
        t.delta = 1024;
        // A single channel element with no scale factor bands, then the end element: silence.
        Bits b = new Bits();
        b.u(3, 0);
        b.u(4, 0);
        b.u(8, 100);
        b.u(1, 0);
        b.u(2, 0);
        b.u(1, 0);
        b.u(6, 0);
        b.u(1, 0);
        b.u(1, 0);
        b.u(1, 0);
        b.u(1, 0);
        b.u(3, 7);
        b.align0();
        byte[] frame = b.done();
        long frames = ((long) v.duration * rate + 1023) / 1024;
        for (long i = 0; i < frames; i++) t.samples.add(frame);
        int idx = rate == 44100 ? 4 : rate == 22050 ? 7 : 3;
        int asc = (2 << 11) | (idx << 7) | (1 << 3);
        byte[] dsi = {(byte) (asc >> 8), (byte) asc};
        byte[] dec = cat(new byte[]{0x40, 0x15, 0, 0x18, 0}, u32(128000), u32(64000), desc(5, dsi));
        byte[] es = cat(u16(1), new byte[]{0}, desc(4, dec), desc(6, new byte[]{2}));
        t.entry = box("mp4a", zeros(6), u16(1), zeros(8), u16(1), u16(16), u32(0), u32(rate << 16),
                full("esds", 0, 0, desc(3, es)));
        return t;
    }

    private static byte[] desc(int tag, byte[] body) {
        return cat(new byte[]{(byte) tag, (byte) body.length}, body);
    }

    // ---- MP4 ----

    private static final class Track {
        boolean video;
        int width, height, timescale, delta;
        byte[] entry;
        final List<byte[]> samples = new ArrayList<>();
        final List<Integer> sync = new ArrayList<>();
        long[] offsets;
    }

    private static byte[] mp4(List<Track> tracks, int durationSec) {
        byte[] ftyp = box("ftyp", "isom".getBytes(), u32(512), "isomiso2avc1mp41".getBytes());
        // Samples go into mdat interleaved by time; each sample is its own chunk.
        List<long[]> order = new ArrayList<>(); // {track, sample, time in microseconds}
        for (int ti = 0; ti < tracks.size(); ti++) {
            Track t = tracks.get(ti);
            t.offsets = new long[t.samples.size()];
            for (int i = 0; i < t.samples.size(); i++) order.add(new long[]{ti, i, (long) i * t.delta * 1_000_000L / t.timescale});
        }
        order.sort((a, b) -> a[2] != b[2] ? Long.compare(a[2], b[2]) : Long.compare(a[0], b[0]));
        int moovSize = moov(tracks, durationSec).length;
        long pos = ftyp.length + moovSize + 8;
        for (long[] o : order) {
            Track t = tracks.get((int) o[0]);
            t.offsets[(int) o[1]] = pos;
            pos += t.samples.get((int) o[1]).length;
        }
        byte[] moov = moov(tracks, durationSec);
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) pos);
        out.writeBytes(ftyp);
        out.writeBytes(moov);
        out.writeBytes(u32((int) (pos - ftyp.length - moov.length)));
        out.writeBytes("mdat".getBytes());
        for (long[] o : order) out.writeBytes(tracks.get((int) o[0]).samples.get((int) o[1]));
        return out.toByteArray();
    }

    private static final byte[] MATRIX = cat(u32(0x10000), u32(0), u32(0), u32(0), u32(0x10000), u32(0), u32(0), u32(0), u32(0x40000000));

    private static byte[] moov(List<Track> tracks, int durationSec) {
        List<byte[]> parts = new ArrayList<>();
        parts.add(full("mvhd", 0, 0, cat(u32(0), u32(0), u32(1000), u32(durationSec * 1000), u32(0x10000), u16(0x100),
                zeros(10), MATRIX, zeros(24), u32(tracks.size() + 1))));
        for (int i = 0; i < tracks.size(); i++) parts.add(trak(tracks.get(i), i + 1, durationSec));
        return box("moov", parts.toArray(new byte[0][]));
    }

    private static byte[] trak(Track t, int id, int durationSec) {
        int n = t.samples.size();
        byte[] tkhd = full("tkhd", 0, 3, cat(u32(0), u32(0), u32(id), u32(0), u32(durationSec * 1000), zeros(8),
                u16(0), u16(0), u16(t.video ? 0 : 0x100), u16(0), MATRIX, u32(t.width << 16), u32(t.height << 16)));
        byte[] mdhd = full("mdhd", 0, 0, cat(u32(0), u32(0), u32(t.timescale), u32(n * t.delta), u16(0x55C4), u16(0)));
        byte[] hdlr = full("hdlr", 0, 0, cat(u32(0), (t.video ? "vide" : "soun").getBytes(), zeros(12),
                (t.video ? "VideoHandler\0" : "SoundHandler\0").getBytes()));
        byte[] xmhd = t.video ? full("vmhd", 0, 1, zeros(8)) : full("smhd", 0, 0, zeros(4));
        byte[] dinf = box("dinf", full("dref", 0, 0, cat(u32(1), full("url ", 0, 1))));
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        ByteArrayOutputStream offs = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            sizes.writeBytes(u32(t.samples.get(i).length));
            offs.writeBytes(u32((int) (t.offsets[i])));
        }
        List<byte[]> stbl = new ArrayList<>();
        stbl.add(full("stsd", 0, 0, cat(u32(1), t.entry)));
        // A track without samples (a live init segment) has empty tables.
        stbl.add(full("stts", 0, 0, n == 0 ? u32(0) : cat(u32(1), u32(n), u32(t.delta))));
        if (t.video) {
            ByteArrayOutputStream ss = new ByteArrayOutputStream();
            for (int s : t.sync) ss.writeBytes(u32(s));
            stbl.add(full("stss", 0, 0, cat(u32(t.sync.size()), ss.toByteArray())));
        }
        stbl.add(full("stsc", 0, 0, n == 0 ? u32(0) : cat(u32(1), u32(1), u32(1), u32(1))));
        stbl.add(full("stsz", 0, 0, cat(u32(0), u32(n), sizes.toByteArray())));
        stbl.add(full("stco", 0, 0, cat(u32(n), offs.toByteArray())));
        byte[] minf = box("minf", xmhd, dinf, box("stbl", stbl.toArray(new byte[0][])));
        return box("trak", tkhd, box("mdia", mdhd, hdlr, minf));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(u32(body.length + 8), type.getBytes(), body);
    }

    private static byte[] full(String type, int version, int flags, byte[]... parts) {
        return box(type, cat(u32((version << 24) | flags)), cat(parts));
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) b.writeBytes(p);
        return b.toByteArray();
    }

    private static byte[] zeros(int n) {
        return new byte[n];
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] u32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
