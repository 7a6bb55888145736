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

    /** Companion written beside this file; it reads the serializer from the delegate below. */
    public static final SponsorMode$Companion Companion = new SponsorMode$Companion();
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
}
