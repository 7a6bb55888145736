/*
 * The colour theme chosen in the settings.
 */
package de.galvanix.tv.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;

public enum ThemeChoice {
    DARK("Dunkel"),
    NEON("Neon");

    /** Companion written beside this file; it reads the serializer from the delegate below. */
    public static final ThemeChoice$Companion Companion = new ThemeChoice$Companion();
    /** The enum serializer, built on first use and stored under the name the companion reads. */
    static final Lazy $cachedSerializer$delegate = LazyKt.lazy(() -> SerializersKt.serializer(ThemeChoice.class));

    /** Text shown in the settings list. */
    public final String label;

    ThemeChoice(String label) {
        this.label = label;
    }

    /** Lets Kotlin callers write ThemeChoice.serializer(), as for a Kotlin enum. */
    @SuppressWarnings("unchecked")
    public static KSerializer<ThemeChoice> serializer() {
        return Companion.serializer();
    }
}
