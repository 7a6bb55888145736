/*
 * Terminal poll result carrying the tokens granted after approval. Equality and hash delegate
 * entirely to the tokens, so two results with equal tokens compare equal.
 */
package de.galvanix.tv.account;

/** The user approved it on another device. */
public final class PollResult$Done implements PollResult {
    public final Tokens tokens;

    public PollResult$Done(Tokens tokens) { this.tokens = tokens; }

    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof PollResult$Done)) return false; PollResult$Done r = (PollResult$Done) o; return this.tokens.equals(r.tokens); }
    @Override public int hashCode() { return tokens.hashCode(); }
    @Override public String toString() { return "Done(tokens=" + tokens + ")"; }
}
