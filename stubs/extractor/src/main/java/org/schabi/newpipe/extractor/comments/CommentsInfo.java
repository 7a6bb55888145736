// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.comments;

import java.io.IOException;

import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** First page of a video's comments. */
public class CommentsInfo extends ListInfo<CommentsInfoItem> {

    public CommentsInfo(ListLinkHandler handler, String name) {
        super(handler, name);
    }

    public static CommentsInfo getInfo(StreamingService service, String url)
            throws IOException, ExtractionException {
        CommentsExtractor extractor = service.getCommentsExtractor(url);
        // A null extractor throws here, unlike the NewPipe extractor, which returns null for a
        // service without comments.
        extractor.fetchPage();
        CommentsInfo info = new CommentsInfo(extractor.getLinkHandler(), extractor.getName());
        InfoItemsPage<CommentsInfoItem> page = extractor.getInitialPage();
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        return info;
    }
}
