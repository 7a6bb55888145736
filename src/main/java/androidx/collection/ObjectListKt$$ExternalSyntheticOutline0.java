/*
 * The project's own version of a shrinker outline that the recovered data classes call from their
 * hashCode and toString (no published jar holds it): one step of a data-class hash, and string
 * concatenations.
 */
package androidx.collection;

import java.util.Objects;

public final class ObjectListKt$$ExternalSyntheticOutline0 {
    private ObjectListKt$$ExternalSyntheticOutline0() {}

    public static int m(int hash, int factor, Object value) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    public static int m(int hash, int factor, long value) {
        return (hash + Long.hashCode(value)) * factor;
    }

    public static String m(String a, String b, int c) {
        return a + c + b;
    }

    public static String m(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder m_4(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
