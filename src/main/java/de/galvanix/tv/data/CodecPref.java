/*
 * Which video codecs playback may use. COMPATIBLE keeps to H.264 (avc); AUTO also allows VP9
 * and AV1 where the device has a hardware decoder for them (see StreamSelector.playable).
 */
package de.galvanix.tv.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;

public enum CodecPref {
    COMPATIBLE("Kompatibel (H.264)"),
    AUTO("Automatisch (VP9/AV1 mit Hardware-Decoder)");

    /** The companion below; it reads the serializer from the delegate that follows. */
    public static final Companion Companion = new Companion();
    /** The enum serializer, built on first use and stored under the name the companion reads. */
    static final Lazy $cachedSerializer$delegate = LazyKt.lazy(() -> SerializersKt.serializer(CodecPref.class));

    /** Text shown in the settings list. */
    public final String label;

    CodecPref(String label) {
        this.label = label;
    }

    /** Lets Kotlin callers write CodecPref.serializer(), as for a Kotlin enum. */
    @SuppressWarnings("unchecked")
    public static KSerializer<CodecPref> serializer() {
        return Companion.serializer();
    }

    /*
     * Hands out CodecPref's serializer by reading its shared cached-serializer delegate.
     */
    public static final class Companion {
        public final KSerializer serializer() {
            return (KSerializer) $cachedSerializer$delegate.getValue();
        }
    }
}
