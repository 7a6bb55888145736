/*
 * Hands out CodecPref's serializer by reading its shared cached-serializer delegate.
 */
package de.galvanix.tv.data;

import kotlinx.serialization.KSerializer;

public final class CodecPref$Companion {
    public final KSerializer serializer() {
        return (KSerializer) CodecPref.$cachedSerializer$delegate.getValue();
    }
}
