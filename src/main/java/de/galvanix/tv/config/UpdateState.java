package de.galvanix.tv.config;

import de.galvanix.tv.data.DataClassSupport;

/** Where the in-app update flow currently is. */
public interface UpdateState {

    /*
     * The resting update state, kept as one shared instance.
     */
    final class Idle implements UpdateState {
        public static final Idle INSTANCE = new Idle();
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Idle;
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

    /*
     * Update state that carries download progress as a percent. Equality and hashing depend only on
     * that number, and nothing here keeps it within 0 to 100.
     */
    final class Downloading implements UpdateState {
        public final int percent;
        public Downloading(int percent) {
            this.percent = percent;
        }
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof Downloading) && this.percent == ((Downloading) obj).percent;
        }
        public final int hashCode() {
            return Integer.hashCode(this.percent);
        }
        public final String toString() {
            return DataClassSupport.concat("Downloading(percent=", ")", this.percent);
        }
    }

    /*
     * Update state that reports a failure with a message text; two failures are equal when their
     * messages match.
     */
    final class Failed implements UpdateState {

        public final String message;

        public Failed(String message) {
            this.message = message;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Failed) {
                    // message is dereferenced here and in hashCode, so it must be non-null.
                    return this.message.equals(((Failed) obj).message);
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return this.message.hashCode();
        }

        public final String toString() {
            return DataClassSupport.concat("Failed(message=", this.message, ")");
        }
    }
}
