/*
 * Kotlin handles for the serializers that WatchState and Votes (Java classes) carry as their
 * nested $serializer. AppData names them in @file:UseSerializers, so its generated serializer can
 * write the watch map and the vote cache.
 */
package de.galvanix.tv.data

import de.galvanix.tv.account.Votes
import kotlinx.serialization.KSerializer

@Suppress("UNCHECKED_CAST")
object WatchStateSerializer : KSerializer<WatchState> by (WatchState.`$serializer`.INSTANCE as KSerializer<WatchState>)

@Suppress("UNCHECKED_CAST")
object VotesSerializer : KSerializer<Votes> by (Votes.`$serializer`.INSTANCE as KSerializer<Votes>)
