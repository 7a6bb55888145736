/*
 * Immutable snapshot of playback state: position, duration and buffered position in milliseconds,
 * plus playing, buffering and ended flags. Two snapshots are equal only when all six fields match,
 * and the hash mixes the same six fields, so equal snapshots always hash alike.
 */
package de.galvanix.tv.player;

public final class Progress {
    public final long bufferedMs;
    public final long durationMs;
    public final boolean playing;
    public final long positionMs;
    public final boolean buffering;
    public final boolean ended;

    public Progress(long positionMs, long durationMs, long bufferedMs, boolean playing, boolean buffering, boolean ended) {
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.bufferedMs = bufferedMs;
        this.playing = playing;
        this.buffering = buffering;
        this.ended = ended;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Progress) {
                Progress progress = (Progress) other;
                if (this.positionMs == progress.positionMs && this.durationMs == progress.durationMs && this.bufferedMs == progress.bufferedMs && this.playing == progress.playing && this.buffering == progress.buffering && this.ended == progress.ended) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int repr = Long.hashCode(this.positionMs);
        // Each field is folded in by multiplying the running value by 31 before adding that
        // field's hash, in the constructor's parameter order.
        repr = ((((((((repr * 31) + Long.hashCode(this.durationMs)) * 31) + Long.hashCode(this.bufferedMs)) * 31) + Boolean.hashCode(this.playing)) * 31) + Boolean.hashCode(this.buffering)) * 31;
        repr = repr + Boolean.hashCode(this.ended);
        return repr;
    }

    @Override
    public final String toString() {
        return "Progress(positionMs=" + this.positionMs + ", durationMs=" + this.durationMs + ", bufferedMs=" + this.bufferedMs + ", playing=" + this.playing + ", buffering=" + this.buffering + ", ended=" + this.ended + ")";
    }

    /**
     * Default snapshot: all times zero and all flags false.
     */
    public Progress() {
        this(0L, 0L, 0L, false, false, false);
    }
}
