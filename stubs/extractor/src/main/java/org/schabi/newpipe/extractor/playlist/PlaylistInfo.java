// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.playlist;

import java.io.IOException;

import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/** A playlist's name and first page of videos. */
public class PlaylistInfo extends ListInfo<StreamInfoItem> {

    /**
     * Only the name, the first page of items and the next page are filled in this stub; the real
     * PlaylistInfo also reads the uploader, thumbnails, stream count and more.
     */
    public PlaylistInfo(ListLinkHandler handler, String name) {
        super(handler, name);
    }

    public static PlaylistInfo getInfo(StreamingService service, String url)
            throws IOException, ExtractionException {
        return getInfo(service.getPlaylistExtractor(url));
    }

    public static PlaylistInfo getInfo(PlaylistExtractor extractor)
            throws IOException, ExtractionException {
        extractor.fetchPage();
        PlaylistInfo info = new PlaylistInfo(extractor.getLinkHandler(), extractor.getName());
        InfoItemsPage<StreamInfoItem> page = extractor.getInitialPage();
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        return info;
    }
}
