// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor;

import java.io.Serializable;

/** One image (thumbnail, avatar, banner) with its height in pixels; 0 when unknown. */
public class Image implements Serializable {
    private final String url;
    private final int height;

    public Image(String url, int height) {
        this.url = url;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "Image[" + height + " " + url + "]";
    }
}
