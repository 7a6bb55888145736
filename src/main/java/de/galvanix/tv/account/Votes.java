/*
 * Like and dislike counts with a fetch timestamp, plus the kotlinx.serialization serializer that
 * reads and writes them. Decoding runs through $serializer.deserialize, which records each element
 * it saw in a bitmask and hands that mask to the four-argument constructor. That constructor
 * rejects input lacking likes or dislikes and fills a missing fetchedAt with the current time. The
 * two-argument constructor is the direct route and always stamps the current time.
 * Companion.serializer exposes the single $serializer instance.
 */
package de.galvanix.tv.account;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.Platform_commonKt;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.json.internal.StreamingJsonEncoder;

/** Like and dislike counts of a video. [fetchedAt] is when we got them. */
public final class Votes {
    public static final Companion Companion = new Companion();
    public final long likes, dislikes, fetchedAt;

    /** Used by the serializer; bit n of seen is set when element n was read. likes and dislikes are required. */
    public Votes(int seen, long likes, long dislikes, long fetchedAt) {
        // Mask 3 covers bits 0 and 1. Example: seen = 5 (likes and fetchedAt read, dislikes
        // absent) gives 5 & 3 = 1, so the missing-field error is raised against the descriptor.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.likes = likes;
        this.dislikes = dislikes;
        // Bit 2 marks fetchedAt as read. Without it the field falls back to the current
        // millisecond clock, so {"likes":10,"dislikes":2} decodes with fetchedAt set to the decode
        // time.
        if ((seen & 4) == 0) {
            this.fetchedAt = System.currentTimeMillis();
            return;
        }
        this.fetchedAt = fetchedAt;
    }

    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof Votes)) return false; Votes r = (Votes) o; return this.likes == r.likes && this.dislikes == r.dislikes && this.fetchedAt == r.fetchedAt; }
    @Override public int hashCode() { int r = Long.hashCode(likes); r = 31 * r + Long.hashCode(dislikes); r = 31 * r + Long.hashCode(fetchedAt); return r; }
    @Override public String toString() { return "Votes(likes=" + likes + ", dislikes=" + dislikes + ", fetchedAt=" + fetchedAt + ")"; }

    public Votes(long likes, long dislikes) {
        long now = System.currentTimeMillis();
        this.likes = likes; this.dislikes = dislikes; this.fetchedAt = now;
    }

    public static final class Companion {
        public KSerializer<Votes> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Deprecated
    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The element indices 0, 1 and 2 assigned here are the ones serialize writes and
            // deserialize matches. The boolean marks fetchedAt as optional, which matches the
            // constructor's defaulting.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("de.galvanix.tv.account.Votes", serializer, 3);
            serialDesc.addElement("likes", false);
            serialDesc.addElement("dislikes", false);
            serialDesc.addElement("fetchedAt", true);
            descriptor = serialDesc;
        }

        private $serializer() {}

        @Override
        public final KSerializer<?>[] childSerializers() {
            // One Long serializer per element, in descriptor order.
            LongSerializer longSerializer = LongSerializer.INSTANCE;
            return new KSerializer[]{longSerializer, longSerializer, longSerializer};
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        public final void serialize(Encoder encoder, Votes value) {
            SerialDescriptor serialDesc = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            output.encodeLongElement(serialDesc, 0, value.likes);
            output.encodeLongElement(serialDesc, 1, value.dislikes);
            // fetchedAt is written when the encoder is set to emit defaults or when it differs
            // from the clock reading taken at this moment. Otherwise it is left out, and a later
            // decode stamps its own time.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || value.fetchedAt != System.currentTimeMillis()) {
                output.encodeLongElement(serialDesc, 2, value.fetchedAt);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (Votes) obj);
        }

        @Override
        public final Votes deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            boolean running = true;
            int bitMask = 0;
            long likes = 0;
            long dislikes = 0;
            long fetchedAt = 0;
            while (running) {
                // Reads element indices until the decoder reports -1 for the end of the structure.
                // Each recognised index sets its bit in the mask.
                int i = input.decodeElementIndex(serialDesc);
                if (i == -1) {
                    running = false;
                } else if (i == 0) {
                    likes = input.decodeLongElement(serialDesc, 0);
                    bitMask |= 1;
                } else if (i == 1) {
                    dislikes = input.decodeLongElement(serialDesc, 1);
                    bitMask |= 2;
                } else if (i != 2) {
                    // Any index other than 0, 1 or 2 aborts decoding.
                    throw new UnknownFieldException(i);
                } else {
                    fetchedAt = input.decodeLongElement(serialDesc, 2);
                    bitMask |= 4;
                }
            }
            input.endStructure(serialDesc);
            // Required-field checking happens in the constructor, not in this loop, so missing
            // likes or dislikes surface there.
            return new Votes(bitMask, likes, dislikes, fetchedAt);
        }
    }
}
