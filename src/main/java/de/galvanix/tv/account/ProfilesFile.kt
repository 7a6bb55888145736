/*
 * Serializable profile store; a missing deviceId defaults to a fresh random UUID on each
 * construction.
 */
package de.galvanix.tv.account

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class ProfilesFile(
    val profiles: List<Profile> = emptyList(),
    val activeId: String? = null,
    val deviceId: String = UUID.randomUUID().toString(),
    val askOnStart: Boolean = true,
)
