package de.galvanix.tv.account

import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Ein hinzugefügtes Profil: Anzeigedaten, OAuth-Client-Credentials
 * und der Refresh-Token.
 */
@Serializable
data class Profile(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "",
    val handle: String = "",
    val avatar: String = "",
    val email: String = "",
    val refreshToken: String,
    val clientId: String,
    val clientSecret: String,
    val addedAt: Long = System.currentTimeMillis(),
)
