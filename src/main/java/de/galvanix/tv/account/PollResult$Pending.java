/*
 * Stateless poll result shared through INSTANCE. equals treats every Pending object as equal, and
 * hashCode returns a fixed constant to match.
 */
package de.galvanix.tv.account;

/** Still nothing, keep waiting. */
public final class PollResult$Pending implements PollResult {
    public static final PollResult$Pending INSTANCE = new PollResult$Pending();

    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof PollResult$Pending)) return false; return true; }
    @Override public int hashCode() { return 983702498; }
    @Override public String toString() { return "Pending"; }
}
