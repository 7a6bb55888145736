/*
 * The resting update state, kept as one shared instance.
 */
package de.galvanix.tv.config;

public final class UpdateState$Idle implements UpdateState {
    public static final UpdateState$Idle INSTANCE = new UpdateState$Idle();
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof UpdateState$Idle;
    }
    public final int hashCode() {
        // A fixed constant, so every Idle hashes alike, which matches equals treating any Idle as
        // equal.
        return 1695021962;
    }
    public final String toString() {
        return "Idle";
    }
}
