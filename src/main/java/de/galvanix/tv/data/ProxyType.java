/*
 * Kind of proxy that Net.applyProxy puts in front of every request: SOCKS or HTTP.
 */
package de.galvanix.tv.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;

public enum ProxyType {
    HTTP,
    SOCKS;

    /** The companion below; it reads the serializer from the delegate that follows. */
    public static final Companion Companion = new Companion();
    /** The enum serializer, built on first use and stored under the name the companion reads. */
    static final Lazy $cachedSerializer$delegate = LazyKt.lazy(() -> SerializersKt.serializer(ProxyType.class));

    /** Lets Kotlin callers write ProxyType.serializer(), as for a Kotlin enum. */
    @SuppressWarnings("unchecked")
    public static KSerializer<ProxyType> serializer() {
        return Companion.serializer();
    }

    /*
     * Hands out ProxyType's serializer by reading its shared cached-serializer delegate.
     */
    public static final class Companion {
        public final KSerializer serializer() {
            return (KSerializer) $cachedSerializer$delegate.getValue();
        }
    }
}
