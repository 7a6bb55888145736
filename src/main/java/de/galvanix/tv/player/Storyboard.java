/*
 * Immutable description of a preview-thumbnail grid taken from a NewPipe Frameset. It holds the
 * page URLs, each frame's pixel size, the total frame count, the duration per frame, and how many
 * frames sit across and down one page. StreamSelector builds it from the frameset with the widest
 * frames. Equality compares the URL list with equals plus all six numbers, and the hash combines
 * the same seven values.
 */
package de.galvanix.tv.player;

import java.util.List;

public final class Storyboard {
    public final int frameWidth;
    public final int durationPerFrame;
    public final int frameHeight;
    public final int totalCount;
    /**
     * Raw list as returned by Frameset.getUrls; equality and hashing depend on this list's own
     * equals and hashCode.
     */
    public final List urls;
    public final int perX;
    public final int perY;

    public Storyboard(List urls, int frameWidth, int frameHeight, int totalCount, int durationPerFrame, int perX, int perY) {
        this.urls = urls;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.totalCount = totalCount;
        this.durationPerFrame = durationPerFrame;
        this.perX = perX;
        this.perY = perY;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Storyboard) {
                Storyboard storyboard = (Storyboard) other;
                if (this.urls.equals(storyboard.urls) && this.frameWidth == storyboard.frameWidth && this.frameHeight == storyboard.frameHeight && this.totalCount == storyboard.totalCount && this.durationPerFrame == storyboard.durationPerFrame && this.perX == storyboard.perX && this.perY == storyboard.perY) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int code = this.urls.hashCode();
        // The same 31-multiplier fold, starting from the URL list's hash and adding each number in
        // constructor order.
        return (((((((((((code * 31) + Integer.hashCode(this.frameWidth)) * 31) + Integer.hashCode(this.frameHeight)) * 31) + Integer.hashCode(this.totalCount)) * 31) + Integer.hashCode(this.durationPerFrame)) * 31) + Integer.hashCode(this.perX)) * 31) + Integer.hashCode(this.perY);
    }

    @Override
    public final String toString() {
        return "Storyboard(urls=" + this.urls + ", frameWidth=" + this.frameWidth + ", frameHeight=" + this.frameHeight + ", totalCount=" + this.totalCount + ", durationPerFrame=" + this.durationPerFrame + ", perX=" + this.perX + ", perY=" + this.perY + ")";
    }
}
