// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.channel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** A channel's header (avatar, banner, subscribers, description) and its tabs. */
public class ChannelInfo extends Info {
    private List<Image> avatars = new ArrayList<>();
    private List<Image> banners = new ArrayList<>();
    private long subscriberCount = -1;
    private String description;
    private List<ListLinkHandler> tabs = new ArrayList<>();

    public ChannelInfo(String id, String url, String name) {
        super(id, url, name);
    }

    /** Fetches the channel at url (/channel/ID, /@handle, /c/name, /user/name). */
    public static ChannelInfo getInfo(StreamingService service, String url)
            throws IOException, ExtractionException {
        return service.getChannelExtractor(url).fetchInfo();
    }

    public List<Image> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<Image> avatars) {
        this.avatars = avatars;
    }

    public List<Image> getBanners() {
        return banners;
    }

    public void setBanners(List<Image> banners) {
        this.banners = banners;
    }

    public long getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(long subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** One link handler per tab; its content filters name the tab ("videos", "shorts"...). */
    public List<ListLinkHandler> getTabs() {
        return tabs;
    }

    public void setTabs(List<ListLinkHandler> tabs) {
        this.tabs = tabs;
    }
}
