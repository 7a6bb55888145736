// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.linkhandler;

import java.io.Serializable;

/** A parsed link: the normal form of the url given and the id in it. */
public class LinkHandler implements Serializable {
    protected final String url;
    protected final String id;

    public LinkHandler(String url, String id) {
        this.url = url;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + url + "]";
    }
}
