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

    /** The companion below; it reads the serializer from the delegate that follows. */
    public static final Companion Companion = new Companion();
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

    /*
     * Hands out ThemeChoice's serializer by reading its shared cached-serializer delegate.
     */
    public static final class Companion {
        public final KSerializer serializer() {
            return (KSerializer) $cachedSerializer$delegate.getValue();
        }
    }
}
