/*
 * Helpers that the data classes call from their hashCode and toString: one step of a data-class
 * hash, and string concatenations.
 */
package de.galvanix.tv.data;

import java.util.Objects;

public final class DataClassSupport {
    private DataClassSupport() {}

    public static int hashStep(int hash, int factor, Object value) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    public static int hashStep(int hash, int factor, long value) {
        return (hash + Long.hashCode(value)) * factor;
    }

    public static String concat(String a, String b, int c) {
        return a + c + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder concatBuilder(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
