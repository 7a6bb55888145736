// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.playlist;

import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/** Reads a playlist page by page; the getters need fetchPage first. */
public abstract class PlaylistExtractor extends ListExtractor<StreamInfoItem> {

    protected PlaylistExtractor(StreamingService service, ListLinkHandler linkHandler) {
        super(service, linkHandler);
    }

    public abstract String getUploaderName() throws ExtractionException;

    public abstract String getUploaderUrl() throws ExtractionException;

    public abstract long getStreamCount() throws ExtractionException;

    public abstract List<Image> getThumbnails() throws ExtractionException;
}
