/*
 * Terminal poll result holding the failure message. Equality and hash depend on that message
 * alone, and toString renders it as Failed(message=...).
 */
package de.galvanix.tv.account;

/** Polling failed with the given message. */
public final class PollResult$Failed implements PollResult {
    public final String message;

    public PollResult$Failed(String message) { this.message = message; }

    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof PollResult$Failed)) return false; PollResult$Failed r = (PollResult$Failed) o; return this.message.equals(r.message); }
    @Override public int hashCode() { return message.hashCode(); }
    @Override public String toString() { return "Failed(message=" + message + ")"; }
}
