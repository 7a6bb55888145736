/*
 * Records how far playback of one video got and serializes it with kotlinx.serialization. The
 * plain constructor builds states in code. $serializer decodes elements by index, sets one bit per
 * element seen, and passes that mask to the decoding constructor, which rejects input missing any
 * of the three timing fields. On encoding, the three longs are always written, but the finished
 * flag is written only when it is true or the format asks for defaults, so an omitted flag reads
 * back as false. The element order in the descriptor, the child serializers and the bit positions
 * must stay aligned.
 */
package de.galvanix.tv.data;


import com.android.tools.r8.RecordTag;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;

/**
 * Per-video resume position. {@code finished} is optional when decoding and
 * defaults to {@code false}.
 */
public final class WatchState {
    /**
     * Entry point for callers that need the serializer; it always returns the single
     * $serializer.INSTANCE.
     */
    public static final Companion Companion = new Companion();

    /**
     * Nothing here checks that positionMs stays within durationMs or that either value is
     * non-negative.
     */
    public final long positionMs;
    public final long durationMs;
    public final long updatedAt;
    /**
     * Left out of the encoded form when false unless defaults are requested; see serialize.
     */
    public final boolean finished;

    /**
     * Builds a state directly with no validation. Only the decoding constructor below enforces the
     * required fields.
     */
    public WatchState(long positionMs, long durationMs, long updatedAt, boolean finished) {
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.updatedAt = updatedAt;
        this.finished = finished;
    }

    /**
     * Two states are equal only when all four fields match, so a change to finished alone makes
     * them differ.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof WatchState)) {
                return false;
            }
            WatchState watchState = (WatchState) obj;
            if (this.positionMs != watchState.positionMs || this.durationMs != watchState.durationMs) {
                return false;
            }
            if (this.updatedAt != watchState.updatedAt || this.finished != watchState.finished) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Uses the same four fields that equals compares, so equal states always get equal hash codes.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.finished) + DataClassSupport.hashStep(DataClassSupport.hashStep(Long.hashCode(this.positionMs) * 31, 31, this.durationMs), 31, this.updatedAt);
    }

    public final String toString() {
        StringBuilder sb = RecordTag.m(this.positionMs, "WatchState(positionMs=", ", durationMs=");
        sb.append(this.durationMs);
        sb.append(", updatedAt=");
        sb.append(this.updatedAt);
        sb.append(", finished=");
        sb.append(this.finished);
        sb.append(")");
        return sb.toString();
    }

    /** Decoding constructor; bits 0..2 of {@code seenMask} mark the required fields, bit 3 marks {@code finished}. */
    public WatchState(int seenMask, long positionMs, long durationMs, long updatedAt, boolean finished) {
        // Bits 0, 1 and 2 must all be set. For example, a mask of 11 (bits 0, 1 and 3) gives 11 &
        // 7 = 3, so updatedAt counts as missing and the missing-field exception is raised with
        // this descriptor.
        if (7 != (seenMask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.updatedAt = updatedAt;
        // With bit 3 clear, the passed flag is ignored. A mask of 7 therefore yields finished =
        // false, whatever value the decoder left in the argument.
        if ((seenMask & 8) == 0) {
            this.finished = false;
        } else {
            this.finished = finished;
        }
    }

    /**
     * Reads and writes WatchState field by field; its single INSTANCE is what Companion.serializer
     * returns.
     */
    public static final class $serializer implements GeneratedSerializer {
        public static final int $stable = 0;
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // The element order here defines the indices 0 to 3 used by deserialize, serialize and
            // the seen-mask bits. Reordering these lines without changing those methods would mix
            // up the fields.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.galvanix.tv.data.WatchState", INSTANCE, 4);
            pluginGeneratedSerialDescriptor.addElement("positionMs", false);
            pluginGeneratedSerialDescriptor.addElement("durationMs", false);
            pluginGeneratedSerialDescriptor.addElement("updatedAt", false);
            // Only finished is flagged optional, which is why the decoding constructor accepts a
            // missing bit 3 but not a missing bit 0, 1 or 2.
            pluginGeneratedSerialDescriptor.addElement("finished", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public final KSerializer[] childSerializers() {
            // One serializer per element in descriptor order: three longs, then the boolean.
            LongSerializer longSerializer = LongSerializer.INSTANCE;
            return new KSerializer[]{longSerializer, longSerializer, longSerializer, BooleanSerializer.INSTANCE};
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        public final WatchState deserialize(Decoder decoder) {
            CompositeDecoder compositeDecoder = decoder.beginStructure(getDescriptor());
            // The starting values of zero and false are placeholders; whether the timing values
            // were really read is judged only by seenMask.
            boolean reading = true;
            long positionMs = 0;
            long durationMs = 0;
            long updatedAt = 0;
            boolean finished = false;
            int seenMask = 0;
            while (reading) {
                int index = compositeDecoder.decodeElementIndex(getDescriptor());
                // -1 means the decoder has no more elements for this structure, which ends the
                // loop.
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    positionMs = compositeDecoder.decodeLongElement(getDescriptor(), 0);
                    seenMask |= 1;
                } else if (index == 1) {
                    durationMs = compositeDecoder.decodeLongElement(getDescriptor(), 1);
                    seenMask |= 2;
                } else if (index == 2) {
                    updatedAt = compositeDecoder.decodeLongElement(getDescriptor(), 2);
                    seenMask |= 4;
                } else {
                    // Any index beyond 3 cannot belong to this four-element descriptor and is
                    // rejected as an unknown field.
                    if (index != 3) {
                        throw new UnknownFieldException(index);
                    }
                    finished = compositeDecoder.decodeBooleanElement(getDescriptor(), 3);
                    seenMask |= 8;
                }
            }
            // The structure is closed before construction, so a missing required field is only
            // detected afterwards, by the constructor's mask check.
            compositeDecoder.endStructure(getDescriptor());
            return new WatchState(seenMask, positionMs, durationMs, updatedAt, finished);
        }

        @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, WatchState state) {
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder structureEncoder = encoder.beginStructure(serialDescriptor);
            structureEncoder.encodeLongElement(serialDescriptor, 0, state.positionMs);
            structureEncoder.encodeLongElement(serialDescriptor, 1, state.durationMs);
            structureEncoder.encodeLongElement(serialDescriptor, 2, state.updatedAt);
            // A false flag is left out unless the encoder asks for default values. It then reads
            // back as false through the constructor's bit-3 check, so the round trip keeps its
            // value.
            if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 3) || state.finished) {
                structureEncoder.encodeBooleanElement(serialDescriptor, 3, state.finished);
            }
            structureEncoder.endStructure(serialDescriptor);
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer[] typeParametersSerializers() {
            // WatchState has no type parameters, so no serializers are needed for them.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (WatchState) o);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
