/*
 * How SponsorBlock segments are handled: skipped at once, or offered as a prompt.
 */
package de.galvanix.tv.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;

public enum SponsorMode {
    SKIP("Automatisch überspringen"),
    ASK("Nachfragen");

    /** The companion below; it reads the serializer from the delegate that follows. */
    public static final Companion Companion = new Companion();
    /** The enum serializer, built on first use and stored under the name the companion reads. */
    static final Lazy $cachedSerializer$delegate = LazyKt.lazy(() -> SerializersKt.serializer(SponsorMode.class));

    /** Text shown in the settings list. */
    public final String label;

    SponsorMode(String label) {
        this.label = label;
    }

    /** Lets Kotlin callers write SponsorMode.serializer(), as for a Kotlin enum. */
    @SuppressWarnings("unchecked")
    public static KSerializer<SponsorMode> serializer() {
        return Companion.serializer();
    }

    /*
     * Hands out SponsorMode's serializer by reading its shared cached-serializer delegate.
     */
    public static final class Companion {
        public final KSerializer serializer() {
            return (KSerializer) $cachedSerializer$delegate.getValue();
        }
    }
}
