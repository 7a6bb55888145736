/*
 * An IOException subtype carrying only a message, so generic IO handlers catch it too.
 */
package de.galvanix.tv.account;

import java.io.IOException;

/** Thrown when requests no longer go through because we're signed out. */
public final class SignedOutException extends IOException {
    public SignedOutException(String message) { super(message); }
}
