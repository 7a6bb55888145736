/*
 * Immutable value pairing a chapter's start offset in milliseconds with its title; StreamSelector
 * fills startMs from a segment's start seconds times 1000. Equality and the hash both use title
 * and startMs, and both read title, so title must not be null.
 */
package de.galvanix.tv.player;

public final class Chapter {
    public final long startMs;
    public final String title;

    public Chapter(long startMs, String title) {
        this.title = title;
        this.startMs = startMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Chapter) {
                Chapter chapter = (Chapter) other;
                if (this.title.equals(chapter.title) && this.startMs == chapter.startMs) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.startMs) + (this.title.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Chapter(title=" + this.title + ", startMs=" + this.startMs + ")";
    }
}
