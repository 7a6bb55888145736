/*
 * Votes is a Java class with its own generated-style serializer ($serializer), which the Kotlin
 * serialization plugin cannot find by itself. This object hands that serializer to Kotlin code, e.g.
 * `@file:UseSerializers(VotesSerializer::class)` for a class holding Votes values.
 */
package de.galvanix.tv.account

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Serializer für [Votes], leitet an Votes.$serializer weiter. */
object VotesSerializer : KSerializer<Votes> {
    @Suppress("UNCHECKED_CAST")
    private val generated = Votes.`$serializer`.INSTANCE as KSerializer<Votes>

    override val descriptor: SerialDescriptor get() = generated.descriptor

    override fun serialize(encoder: Encoder, value: Votes) = generated.serialize(encoder, value)

    override fun deserialize(decoder: Decoder): Votes = generated.deserialize(decoder)
}
