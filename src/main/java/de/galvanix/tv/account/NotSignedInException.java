/*
 * An IOException subtype, so callers catching IOException also receive it.
 */
package de.galvanix.tv.account;

import java.io.IOException;

/** Thrown when the viewer isn't signed in. */
public final class NotSignedInException extends IOException {
    public NotSignedInException(String message) { super(message); }
}
