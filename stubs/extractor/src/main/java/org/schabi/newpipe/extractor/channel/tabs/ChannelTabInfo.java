// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.channel.tabs;

import java.io.IOException;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** First page of a channel tab. */
public class ChannelTabInfo extends ListInfo<InfoItem> {

    public ChannelTabInfo(ListLinkHandler handler, String name) {
        super(handler, name);
    }

    public static ChannelTabInfo getInfo(StreamingService service, ListLinkHandler handler)
            throws IOException, ExtractionException {
        ChannelTabExtractor extractor = service.getChannelTabExtractor(handler);
        extractor.fetchPage();
        ChannelTabInfo info = new ChannelTabInfo(handler, extractor.getName());
        // Failures here throw, unlike the NewPipe extractor, which records them among the info's
        // errors and goes on with an empty page.
        InfoItemsPage<InfoItem> page = extractor.getInitialPage();
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        return info;
    }
}
