// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.channel.tabs;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** Reads one tab of a channel (videos, shorts, live, playlists...) page by page. */
public abstract class ChannelTabExtractor extends ListExtractor<InfoItem> {

    protected ChannelTabExtractor(ListLinkHandler linkHandler) {
        super(linkHandler);
    }

    /** The tab's content filter, e.g. "videos". */
    public String getTab() {
        return getLinkHandler().getContentFilters().isEmpty()
                ? "" : getLinkHandler().getContentFilters().get(0);
    }
}
