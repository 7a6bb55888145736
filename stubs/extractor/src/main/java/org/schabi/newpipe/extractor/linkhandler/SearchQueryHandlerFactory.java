// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

/** Makes SearchQueryHandlers from a query plus filters. */
public abstract class SearchQueryHandlerFactory extends ListLinkHandlerFactory {

    /** The search page url for the query. */
    public abstract String getUrl(String query, List<String> contentFilters);

    @Override
    public String getId(String url) {
        return getSearchString(url);
    }

    @Override
    public String getUrl(String query) {
        return getUrl(query, null);
    }

    public abstract String getSearchString(String url);

    /** The sort filter is not used by this stand-in. */
    public SearchQueryHandler fromQuery(String query, List<String> contentFilters, String sortFilter) {
        return new SearchQueryHandler(getUrl(query, contentFilters), query, contentFilters);
    }
}
