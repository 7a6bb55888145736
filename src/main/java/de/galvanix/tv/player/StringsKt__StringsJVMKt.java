/*
 * Package-local stand-in for the Kotlin standard library's non-public facade part of the same
 * name, which StreamSelector and ChunkedDataSource call. Each method forwards to the public
 * kotlin.text.StringsKt facade; the two-argument equals is the Kotlin default, case-sensitive.
 */
package de.galvanix.tv.player;

import kotlin.text.StringsKt;

final class StringsKt__StringsJVMKt {
    private StringsKt__StringsJVMKt() {
    }

    static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    static boolean equals(String a, String b) {
        return StringsKt.equals(a, b, false);
    }

    static Long toLongOrNull(String s) {
        return StringsKt.toLongOrNull(s);
    }

    static Integer toIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }
}
