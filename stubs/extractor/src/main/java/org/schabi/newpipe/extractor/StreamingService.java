// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.channel.ChannelExtractor;
import org.schabi.newpipe.extractor.channel.tabs.ChannelTabExtractor;
import org.schabi.newpipe.extractor.comments.CommentsExtractor;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.playlist.PlaylistExtractor;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamExtractor;

/** A site the extractor can read; hands out link handler factories and extractors. */
public abstract class StreamingService {
    private final int serviceId;
    private final String name;

    protected StreamingService(int serviceId, String name) {
        this.serviceId = serviceId;
        this.name = name;
    }

    public abstract LinkHandlerFactory getStreamLHFactory();

    public abstract ListLinkHandlerFactory getChannelLHFactory();

    public abstract ListLinkHandlerFactory getPlaylistLHFactory();

    public abstract StreamExtractor getStreamExtractor(LinkHandler linkHandler)
            throws ExtractionException;

    public abstract ChannelExtractor getChannelExtractor(ListLinkHandler linkHandler)
            throws ExtractionException;

    public abstract SearchExtractor getSearchExtractor(SearchQueryHandler queryHandler);

    public abstract ChannelTabExtractor getChannelTabExtractor(ListLinkHandler linkHandler)
            throws ExtractionException;

    public abstract PlaylistExtractor getPlaylistExtractor(ListLinkHandler linkHandler)
            throws ExtractionException;

    public abstract CommentsExtractor getCommentsExtractor(ListLinkHandler linkHandler)
            throws ExtractionException;

    public StreamExtractor getStreamExtractor(String url) throws ExtractionException {
        return getStreamExtractor(getStreamLHFactory().fromUrl(url));
    }

    public ChannelExtractor getChannelExtractor(String url) throws ExtractionException {
        return getChannelExtractor(getChannelLHFactory().fromUrl(url));
    }

    public PlaylistExtractor getPlaylistExtractor(String url) throws ExtractionException {
        return getPlaylistExtractor(getPlaylistLHFactory().fromUrl(url));
    }

    /**
     * Wraps the stream factory's link handler in a ListLinkHandler. The NewPipe extractor instead
     * uses the service's comments link handler factory and returns null when the service has none.
     */
    public CommentsExtractor getCommentsExtractor(String url) throws ExtractionException {
        return getCommentsExtractor(new ListLinkHandler(getStreamLHFactory().fromUrl(url)));
    }

    @Override
    public String toString() {
        return serviceId + ":" + name;
    }
}
