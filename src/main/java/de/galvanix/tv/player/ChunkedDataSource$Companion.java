package de.galvanix.tv.player;

/**
 * Empty holder with no state; ChunkedDataSource keeps one shared instance as Companion.
 */
public final class ChunkedDataSource$Companion {
    public ChunkedDataSource$Companion() {
    }
}
