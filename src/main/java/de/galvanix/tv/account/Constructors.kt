/*
 * Kotlin-side constructors for Java value classes of this package, so Kotlin callers can pass
 * named arguments (Kotlin allows none for a Java constructor). DeviceCode's Java constructor takes
 * its two numbers first; these take the fields in declaration order. AccountRepo imports
 * newAccountInfo under the name AccountInfo.
 */
package de.galvanix.tv.account

/** Baut einen [DeviceCode] aus den Feldern der Geräteanforderung. */
fun DeviceCode(
    deviceCode: String,
    userCode: String,
    verificationUrl: String,
    intervalSec: Int,
    expiresAt: Long,
): DeviceCode = DeviceCode(intervalSec, expiresAt, deviceCode, userCode, verificationUrl)

/** Baut eine [AccountInfo] aus Name, Handle, Bild und E-Mail. */
fun newAccountInfo(name: String, handle: String, avatar: String, email: String): AccountInfo =
    AccountInfo(name, handle, avatar, email)
