/*
 * Package-local stand-in for the Kotlin standard library's non-public facade part of the same
 * name, which StreamSelector calls to size its lists: a collection's size, else defaultSize.
 */
package de.galvanix.tv.player;

import java.util.Collection;

final class CollectionsKt__IterablesKt {
    private CollectionsKt__IterablesKt() {
    }

    static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }
}
