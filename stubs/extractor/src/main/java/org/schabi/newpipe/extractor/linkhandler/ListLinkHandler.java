// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.Collections;
import java.util.List;

/** A link to a list, with the content filters (e.g. a channel tab's "videos"). */
public class ListLinkHandler extends LinkHandler {
    protected final List<String> contentFilters;

    public ListLinkHandler(String url, String id, List<String> contentFilters) {
        super(url, id);
        this.contentFilters = contentFilters == null ? Collections.emptyList()
                : Collections.unmodifiableList(contentFilters);
    }

    public ListLinkHandler(LinkHandler handler) {
        this(handler.url, handler.id, null);
    }

    public List<String> getContentFilters() {
        return contentFilters;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + url + " " + contentFilters + "]";
    }
}
