// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor;

import java.io.Serializable;

/** One image (thumbnail, avatar, banner) with its size in pixels; 0 when unknown. */
public class Image implements Serializable {
    private final String url;
    private final int height;
    private final int width;

    public Image(String url, int height, int width) {
        this.url = url;
        this.height = height;
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "Image[" + width + "x" + height + " " + url + "]";
    }
}
