/*
 * Hands out ProxyType's serializer by reading its shared cached-serializer delegate.
 */
package de.galvanix.tv.data;

import kotlinx.serialization.KSerializer;

public final class ProxyType$Companion {
    public final KSerializer serializer() {
        return (KSerializer) ProxyType.$cachedSerializer$delegate.getValue();
    }
}
