// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

/** A search: its query (the id) and content filters. */
public class SearchQueryHandler extends ListLinkHandler {
    public SearchQueryHandler(String url, String searchString, List<String> contentFilters) {
        super(url, searchString, contentFilters);
    }

    public String getSearchString() {
        return getId();
    }
}
