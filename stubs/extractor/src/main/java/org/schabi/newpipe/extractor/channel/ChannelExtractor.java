// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.channel;

import java.io.IOException;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** Reads a channel's page (header and tabs) into a ChannelInfo. */
public abstract class ChannelExtractor {
    private final StreamingService service;
    private final ListLinkHandler linkHandler;

    protected ChannelExtractor(StreamingService service, ListLinkHandler linkHandler) {
        this.service = service;
        this.linkHandler = linkHandler;
    }

    public StreamingService getService() {
        return service;
    }

    public String getId() {
        return linkHandler.getId();
    }

    /** Fetches the channel and builds its ChannelInfo. */
    public abstract ChannelInfo fetchInfo() throws IOException, ExtractionException;
}
