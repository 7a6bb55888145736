// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.channel;

import org.schabi.newpipe.extractor.InfoItem;

/** A channel in a list; its thumbnails are the avatar. */
public class ChannelInfoItem extends InfoItem {
    private long subscriberCount = -1;

    public ChannelInfoItem(String url, String name) {
        super(url, name);
    }

    public long getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(long subscriberCount) {
        this.subscriberCount = subscriberCount;
    }
}
