// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

/** How a stream's data is delivered. */
public enum DeliveryMethod {
    PROGRESSIVE_HTTP,
    DASH,
    HLS,
    SS,
    TORRENT
}
