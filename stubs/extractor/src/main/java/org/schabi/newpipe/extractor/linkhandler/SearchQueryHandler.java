// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

/** A search: its query (the id), content filters and sort filter. */
public class SearchQueryHandler extends ListLinkHandler {
    public SearchQueryHandler(String originalUrl, String url, String searchString,
                              List<String> contentFilters, String sortFilter) {
        super(originalUrl, url, searchString, contentFilters, sortFilter);
    }

    public String getSearchString() {
        return getId();
    }
}
