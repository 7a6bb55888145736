/*
 * IOException for a failed HTTP request whose message is "HTTP " plus the status, e.g. "HTTP 404".
 */
package de.galvanix.tv.player;

import java.io.IOException;

/**
 * An HTTP failure carrying the response status code.
 */
public final class HttpStatusException extends IOException {
    private final int code;

    public HttpStatusException(int code) {
        super("HTTP " + code);
        this.code = code;
    }
}
