// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.comments;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** Reads a video's comments page by page; the link handler is the video's. */
public abstract class CommentsExtractor extends ListExtractor<CommentsInfoItem> {

    protected CommentsExtractor(ListLinkHandler linkHandler) {
        super(linkHandler);
    }

    @Override
    public String getName() {
        return "Comments";
    }
}
