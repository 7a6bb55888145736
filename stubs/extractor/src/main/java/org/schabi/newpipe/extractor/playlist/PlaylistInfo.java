// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.playlist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/** A playlist's name, owner and first page of videos. */
public class PlaylistInfo extends ListInfo<StreamInfoItem> {
    private String uploaderName;
    private String uploaderUrl;
    private long streamCount = -1;
    private List<Image> thumbnails = new ArrayList<>();

    public PlaylistInfo(int serviceId, ListLinkHandler handler, String name) {
        super(serviceId, handler, name);
    }

    public static PlaylistInfo getInfo(StreamingService service, String url)
            throws IOException, ExtractionException {
        return getInfo(service.getPlaylistExtractor(url));
    }

    public static PlaylistInfo getInfo(PlaylistExtractor extractor)
            throws IOException, ExtractionException {
        extractor.fetchPage();
        PlaylistInfo info = new PlaylistInfo(extractor.getServiceId(), extractor.getLinkHandler(),
                extractor.getName());
        info.setUploaderName(extractor.getUploaderName());
        info.setUploaderUrl(extractor.getUploaderUrl());
        info.setStreamCount(extractor.getStreamCount());
        info.setThumbnails(extractor.getThumbnails());
        InfoItemsPage<StreamInfoItem> page = extractor.getInitialPage();
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        return info;
    }

    public static InfoItemsPage<StreamInfoItem> getMoreItems(StreamingService service, String url,
                                                             Page page)
            throws IOException, ExtractionException {
        return service.getPlaylistExtractor(url).getPage(page);
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public void setUploaderUrl(String uploaderUrl) {
        this.uploaderUrl = uploaderUrl;
    }

    public long getStreamCount() {
        return streamCount;
    }

    public void setStreamCount(long streamCount) {
        this.streamCount = streamCount;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<Image> thumbnails) {
        this.thumbnails = thumbnails;
    }
}
