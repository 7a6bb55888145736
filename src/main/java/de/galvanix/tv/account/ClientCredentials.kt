package de.galvanix.tv.account

/**
 * OAuth-Client-Daten (Client-ID und Client-Secret).
 */
data class ClientCredentials(
    val clientId: String,
    val clientSecret: String,
)
