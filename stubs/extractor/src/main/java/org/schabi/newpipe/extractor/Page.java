// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor;

import java.io.Serializable;

/** Where the next page of a list starts: the endpoint url and the continuation token (id). */
public class Page implements Serializable {
    private final String url;
    private final String id;

    public Page(String url, String id) {
        this.url = url;
        this.id = id;
    }

    /** The continuation token. */
    public String getId() {
        return id;
    }

    public static boolean isValid(Page page) {
        return page != null && ((page.url != null && !page.url.isEmpty())
                || (page.id != null && !page.id.isEmpty()));
    }

    @Override
    public String toString() {
        return "Page[" + url + ", " + id + "]";
    }
}
