/*
 * Stateless poll result reached through the shared INSTANCE. All SlowDown objects are equal to
 * each other, and hashCode returns a fixed constant to match.
 */
package de.galvanix.tv.account;

/** Ask slower, the server wants fewer requests. */
public final class PollResult$SlowDown implements PollResult {
    public static final PollResult$SlowDown INSTANCE = new PollResult$SlowDown();

    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof PollResult$SlowDown)) return false; return true; }
    @Override public int hashCode() { return -968863400; }
    @Override public String toString() { return "SlowDown"; }
}
