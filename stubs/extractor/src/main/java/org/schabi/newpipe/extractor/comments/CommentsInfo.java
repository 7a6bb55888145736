// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.comments;

import java.io.IOException;

import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** First page of a video's comments. */
public class CommentsInfo extends ListInfo<CommentsInfoItem> {

    public CommentsInfo(int serviceId, ListLinkHandler handler, String name) {
        super(serviceId, handler, name);
    }

    public static CommentsInfo getInfo(StreamingService service, String url)
            throws IOException, ExtractionException {
        CommentsExtractor extractor = service.getCommentsExtractor(url);
        extractor.fetchPage();
        CommentsInfo info = new CommentsInfo(service.getServiceId(), extractor.getLinkHandler(),
                extractor.getName());
        InfoItemsPage<CommentsInfoItem> page = extractor.getInitialPage();
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        return info;
    }

    public static InfoItemsPage<CommentsInfoItem> getMoreItems(StreamingService service,
                                                               String url, Page page)
            throws IOException, ExtractionException {
        return service.getCommentsExtractor(url).getPage(page);
    }
}
