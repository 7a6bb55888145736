/*
 * Immutable colour set of eight packed colour values plus a glow flag, with equality, hashing and
 * a readable text form over all nine fields. Each long is the packed form of a Compose Color, so
 * equality compares the raw 64-bit values, while toString decodes them through Color's own
 * formatter; the class itself never inspects the bits.
 */
package de.galvanix.tv.ui.theme;

import de.galvanix.tv.ui.jvm.PackedColor.Color;

import de.galvanix.tv.ui.jvm.UnsignedLongs.ULong;

public final class Palette {
    public final long bg;
    public final long surface;
    public final long surfaceHigh;
    public final long accent;
    public final long accentBright;
    public final long text;
    public final long textSoft;
    public final long line;
    public final boolean glow;

    public Palette(long bg, long surface, long surfaceHigh, long accent, long accentBright, long text, long textSoft, long line, boolean glow) {
        this.bg = bg;
        this.surface = surface;
        this.surfaceHigh = surfaceHigh;
        this.accent = accent;
        this.accentBright = accentBright;
        this.text = text;
        this.textSoft = textSoft;
        this.line = line;
        this.glow = glow;
    }

    /**
     * ULong.equals_impl0 compares two longs as unsigned values, which for equality gives the same
     * answer as ==; glow is compared directly.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Palette) {
                Palette palette = (Palette) other;
                return ULong.equals_impl0(this.bg, palette.bg) && ULong.equals_impl0(this.surface, palette.surface) && ULong.equals_impl0(this.surfaceHigh, palette.surfaceHigh) && ULong.equals_impl0(this.accent, palette.accent) && ULong.equals_impl0(this.accentBright, palette.accentBright) && ULong.equals_impl0(this.text, palette.text) && ULong.equals_impl0(this.textSoft, palette.textSoft) && ULong.equals_impl0(this.line, palette.line) && this.glow == palette.glow;
            }
            return false;
        }
        return true;
    }

    /**
     * Hashes each long with Long.hashCode, which XORs its high and low 32 bits, then folds with 31
     * in declaration order; glow adds 1231 for true or 1237 for false.
     */
    public final int hashCode() {
        int result = Long.hashCode(this.bg) * 31;
        result = (result + Long.hashCode(this.surface)) * 31;
        result = (result + Long.hashCode(this.surfaceHigh)) * 31;
        result = (result + Long.hashCode(this.accent)) * 31;
        result = (result + Long.hashCode(this.accentBright)) * 31;
        result = (result + Long.hashCode(this.text)) * 31;
        result = (result + Long.hashCode(this.textSoft)) * 31;
        result = (result + Long.hashCode(this.line)) * 31;
        return Boolean.hashCode(this.glow) + result;
    }

    public final String toString() {
        String bgText = Color.toString_impl(this.bg);
        String surfaceText = Color.toString_impl(this.surface);
        String surfaceHighText = Color.toString_impl(this.surfaceHigh);
        String accentText = Color.toString_impl(this.accent);
        String accentBrightText = Color.toString_impl(this.accentBright);
        String textText = Color.toString_impl(this.text);
        String textSoftText = Color.toString_impl(this.textSoft);
        String lineText = Color.toString_impl(this.line);
        // Builds the text on one builder in constructor field order, giving Palette(bg=...,
        // surface=..., ..., line=..., glow=true).
        StringBuilder builder = new StringBuilder("Palette(bg=").append(bgText).append(", surface=").append(surfaceText).append(", surfaceHigh=");
        builder.append(surfaceHighText).append(", accent=").append(accentText).append(", accentBright=");
        builder.append(accentBrightText).append(", text=").append(textText).append(", textSoft=");
        builder.append(textSoftText).append(", line=").append(lineText).append(", glow=");
        return builder.append(this.glow).append(")").toString();
    }
}
