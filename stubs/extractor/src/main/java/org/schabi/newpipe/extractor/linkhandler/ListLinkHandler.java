// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.Collections;
import java.util.List;

/** A link to a list, with the content filters (e.g. a channel tab's "videos") and sort filter. */
public class ListLinkHandler extends LinkHandler {
    protected final List<String> contentFilters;
    protected final String sortFilter;

    public ListLinkHandler(String originalUrl, String url, String id,
                           List<String> contentFilters, String sortFilter) {
        super(originalUrl, url, id);
        this.contentFilters = contentFilters == null ? Collections.emptyList()
                : Collections.unmodifiableList(contentFilters);
        this.sortFilter = sortFilter == null ? "" : sortFilter;
    }

    public ListLinkHandler(LinkHandler handler) {
        this(handler.originalUrl, handler.url, handler.id, null, "");
    }

    public List<String> getContentFilters() {
        return contentFilters;
    }

    public String getSortFilter() {
        return sortFilter;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + url + " " + contentFilters + "]";
    }
}
