/*
 * Update state that reports a failure with a message text; two failures are equal when their
 * messages match.
 */
package de.galvanix.tv.config;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

public final class UpdateState$Failed implements UpdateState {

    public final String message;

    public UpdateState$Failed(String message) {
        this.message = message;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UpdateState$Failed) {
                // message is dereferenced here and in hashCode, so it must be non-null.
                return this.message.equals(((UpdateState$Failed) obj).message);
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.message.hashCode();
    }

    public final String toString() {
        return ObjectListKt$$ExternalSyntheticOutline0.m("Failed(message=", this.message, ")");
    }
}
