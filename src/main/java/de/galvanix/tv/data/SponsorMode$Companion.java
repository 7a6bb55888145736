/*
 * Hands out SponsorMode's serializer by reading its shared cached-serializer delegate.
 */
package de.galvanix.tv.data;

import kotlinx.serialization.KSerializer;

public final class SponsorMode$Companion {
    public final KSerializer serializer() {
        return (KSerializer) SponsorMode.$cachedSerializer$delegate.getValue();
    }
}
