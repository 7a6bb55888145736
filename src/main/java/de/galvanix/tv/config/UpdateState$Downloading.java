/*
 * Update state that carries download progress as a percent. Equality and hashing depend only on
 * that number, and nothing here keeps it within 0 to 100.
 */
package de.galvanix.tv.config;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

public final class UpdateState$Downloading implements UpdateState {
    public final int percent;
    public UpdateState$Downloading(int percent) {
        this.percent = percent;
    }
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof UpdateState$Downloading) && this.percent == ((UpdateState$Downloading) obj).percent;
    }
    public final int hashCode() {
        return Integer.hashCode(this.percent);
    }
    public final String toString() {
        return ObjectListKt$$ExternalSyntheticOutline0.m("Downloading(percent=", ")", this.percent);
    }
}
