// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import java.io.IOException;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;

/** Reads everything about one video into a StreamInfo. */
public abstract class StreamExtractor {
    private final LinkHandler linkHandler;

    protected StreamExtractor(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    public String getId() {
        return linkHandler.getId();
    }

    public String getUrl() {
        return linkHandler.getUrl();
    }

    /** Fetches the video and builds its StreamInfo. */
    public abstract StreamInfo fetchInfo() throws IOException, ExtractionException;
}
