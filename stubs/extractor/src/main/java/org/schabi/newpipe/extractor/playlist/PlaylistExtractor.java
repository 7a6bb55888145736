// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.playlist;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/** Reads a playlist page by page; the getters need fetchPage first. */
public abstract class PlaylistExtractor extends ListExtractor<StreamInfoItem> {

    protected PlaylistExtractor(ListLinkHandler linkHandler) {
        super(linkHandler);
    }
}
