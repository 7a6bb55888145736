/*
 * Hands out ThemeChoice's serializer by reading its shared cached-serializer delegate.
 */
package de.galvanix.tv.data;

import kotlinx.serialization.KSerializer;

public final class ThemeChoice$Companion {
    public final KSerializer serializer() {
        return (KSerializer) ThemeChoice.$cachedSerializer$delegate.getValue();
    }
}
