package de.galvanix.tv.account;

/** One answer while the user is signing in on another device. */
public interface PollResult {
    /** Still nothing, keep waiting (the shared instance). */
    Pending Pending = new Pending();
    /** Ask slower (the shared instance). */
    SlowDown SlowDown = new SlowDown();

    /*
     * Terminal poll result carrying the tokens granted after approval. Equality and hash delegate
     * entirely to the tokens, so two results with equal tokens compare equal.
     */
    /** The user approved it on another device. */
    final class Done implements PollResult {
        public final Tokens tokens;

        public Done(Tokens tokens) { this.tokens = tokens; }

        @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof Done)) return false; Done r = (Done) o; return this.tokens.equals(r.tokens); }
        @Override public int hashCode() { return tokens.hashCode(); }
        @Override public String toString() { return "Done(tokens=" + tokens + ")"; }
    }

    /*
     * Terminal poll result holding the failure message. Equality and hash depend on that message
     * alone, and toString renders it as Failed(message=...).
     */
    /** Polling failed with the given message. */
    final class Failed implements PollResult {
        public final String message;

        public Failed(String message) { this.message = message; }

        @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof Failed)) return false; Failed r = (Failed) o; return this.message.equals(r.message); }
        @Override public int hashCode() { return message.hashCode(); }
        @Override public String toString() { return "Failed(message=" + message + ")"; }
    }

    /*
     * Stateless poll result shared as PollResult.Pending. equals treats every Pending object as equal, and
     * hashCode returns a fixed constant to match.
     */
    /** Still nothing, keep waiting. */
    final class Pending implements PollResult {
        @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof Pending)) return false; return true; }
        @Override public int hashCode() { return 983702498; }
        @Override public String toString() { return "Pending"; }
    }

    /*
     * Stateless poll result reached through the shared PollResult.SlowDown. All SlowDown objects are equal to
     * each other, and hashCode returns a fixed constant to match.
     */
    /** Ask slower, the server wants fewer requests. */
    final class SlowDown implements PollResult {
        @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof SlowDown)) return false; return true; }
        @Override public int hashCode() { return -968863400; }
        @Override public String toString() { return "SlowDown"; }
    }
}
