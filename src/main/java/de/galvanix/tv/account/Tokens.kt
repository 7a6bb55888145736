/*
 * Holds an access token, a refresh token and their expiry time.
 */
package de.galvanix.tv.account

data class Tokens(val expiresAt: Long, val accessToken: String, val refreshToken: String)
