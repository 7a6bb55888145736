// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.playlist;

import org.schabi.newpipe.extractor.InfoItem;

/** A playlist in a list. */
public class PlaylistInfoItem extends InfoItem {
    private long streamCount = -1;

    public PlaylistInfoItem(String url, String name) {
        super(url, name);
    }

    public long getStreamCount() {
        return streamCount;
    }

    public void setStreamCount(long streamCount) {
        this.streamCount = streamCount;
    }
}
