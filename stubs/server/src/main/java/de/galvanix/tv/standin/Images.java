// Stand-in for the remote services the app calls, written for this project: pictures it makes
// itself. Thumbnails, avatars and banners are plain solid-colour PNGs in the size the address asks
// for; storyboard sheets are grids of frames in the colours the media shows at those times, each
// with its time written on it. A tiny raster with a 3x5 digit font is shared with the video maker.
package de.galvanix.tv.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {
    private Images() {
    }

    /** An RGB picture in memory. */
    static final class Raster {
        final int w, h;
        final int[] px;

        Raster(int w, int h) {
            this.w = w;
            this.h = h;
            this.px = new int[w * h];
        }

        void fill(int x, int y, int rw, int rh, int rgb) {
            for (int j = Math.max(0, y); j < Math.min(h, y + rh); j++) {
                for (int i = Math.max(0, x); i < Math.min(w, x + rw); i++) px[j * w + i] = rgb;
            }
        }

        /** Writes digits and colons in a 3x5 font, each dot [scale] pixels, from (x, y). */
        void text(String s, int x, int y, int scale, int rgb) {
            for (char c : s.toCharArray()) {
                String glyph = FONT[c == ':' ? 10 : Character.isDigit(c) ? c - '0' : 11];
                for (int row = 0; row < 5; row++) {
                    for (int col = 0; col < 3; col++) {
                        if (glyph.charAt(row * 3 + col) == '#') fill(x + col * scale, y + row * scale, scale, scale, rgb);
                    }
                }
                x += 4 * scale;
            }
        }

        static int textWidth(String s, int scale) {
            return s.length() * 4 * scale - scale;
        }
    }

    private static final String[] FONT = {
            "####.##.##.####", ".#.##..#..#.###", "###..#####..###", "###..####..####", "#.##.####..#..#",
            "####..###..####", "####..####.####", "###..#..#..#..#", "####.#####.####", "####.####..####",
            "....#.....#....", "..............."};

    static byte[] solid(int w, int h, int rgb) {
        Raster r = new Raster(w, h);
        r.fill(0, 0, w, h, rgb);
        return png(r);
    }

    /** One storyboard sheet: frames [page*perPage, ...) of [v], each showing the time it stands for. */
    static byte[] storyboard(Data.Video v, int frameW, int frameH, int perX, int perY, int page, int msPerFrame) {
        int total = (int) Math.ceil(v.duration * 1000.0 / msPerFrame);
        int first = page * perX * perY;
        int count = Math.max(1, Math.min(perX * perY, total - first));
        int cols = Math.min(perX, count);
        int rows = (count + perX - 1) / perX;
        Raster r = new Raster(frameW * cols, frameH * rows);
        for (int k = 0; k < count; k++) {
            int sec = (first + k) * msPerFrame / 1000;
            int x = (k % perX) * frameW, y = (k / perX) * frameH;
            r.fill(x, y, frameW, frameH, v.colorAt(sec));
            String t = Data.clock(sec);
            int scale = Math.max(1, frameH / 18);
            r.text(t, x + (frameW - Raster.textWidth(t, scale)) / 2, y + (frameH - 5 * scale) / 2, scale, 0xFFFFFF);
        }
        return png(r);
    }

    static byte[] png(Raster r) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + r.w * 3];
                for (int y = 0; y < r.h; y++) {
                    for (int x = 0; x < r.w; x++) {
                        int p = r.px[y * r.w + x];
                        row[1 + x * 3] = (byte) (p >> 16);
                        row[2 + x * 3] = (byte) (p >> 8);
                        row[3 + x * 3] = (byte) p;
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] ihdr = new byte[13];
            put32(ihdr, 0, r.w);
            put32(ihdr, 4, r.h);
            ihdr[8] = 8;
            ihdr[9] = 2;
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        put32(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        put32(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void put32(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
