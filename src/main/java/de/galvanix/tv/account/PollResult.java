package de.galvanix.tv.account;

/** One answer while the user is signing in on another device. */
public interface PollResult {
    /** Still nothing, keep waiting (the shared instance, read as PollResult.Pending). */
    PollResult$Pending Pending = PollResult$Pending.INSTANCE;
    /** Ask slower (the shared instance, read as PollResult.SlowDown). */
    PollResult$SlowDown SlowDown = PollResult$SlowDown.INSTANCE;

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
}
