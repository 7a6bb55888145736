// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

/** Makes SearchQueryHandlers from a query plus filters. */
public abstract class SearchQueryHandlerFactory extends ListLinkHandlerFactory {

    /** The search page url for the query. */
    public abstract String getUrl(String query, List<String> contentFilters, String sortFilter);

    @Override
    public String getId(String url) {
        return getSearchString(url);
    }

    @Override
    public String getUrl(String query) {
        return getUrl(query, null, "");
    }

    public abstract String getSearchString(String url);

    @Override
    public SearchQueryHandler fromQuery(String query, List<String> contentFilters, String sortFilter) {
        String url = getUrl(query, contentFilters, sortFilter);
        return new SearchQueryHandler(url, url, query, contentFilters, sortFilter);
    }

    public SearchQueryHandler fromQuery(String query) {
        return fromQuery(query, null, "");
    }
}
