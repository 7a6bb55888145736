// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One entry of a list: a stream, channel, playlist or comment. */
public abstract class InfoItem implements Serializable {
    private final String url;
    private final String name;
    private List<Image> thumbnails = new ArrayList<>();

    protected InfoItem(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<Image> thumbnails) {
        this.thumbnails = thumbnails;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[url=\"" + url + "\", name=\"" + name + "\"]";
    }
}
