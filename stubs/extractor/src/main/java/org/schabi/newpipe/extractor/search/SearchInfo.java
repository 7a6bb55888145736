// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.search;

import java.io.IOException;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;

/** First page of search results, with the suggested spelling if any. */
public class SearchInfo extends ListInfo<InfoItem> {
    private final String searchString;
    private String searchSuggestion;

    public SearchInfo(int serviceId, SearchQueryHandler handler, String searchString) {
        super(serviceId, handler, "Search");
        this.searchString = searchString;
    }

    public static SearchInfo getInfo(StreamingService service, SearchQueryHandler handler)
            throws IOException, ExtractionException {
        SearchExtractor extractor = service.getSearchExtractor(handler);
        extractor.fetchPage();
        SearchInfo info = new SearchInfo(service.getServiceId(), handler, extractor.getSearchString());
        info.setSearchSuggestion(extractor.getSearchSuggestion());
        InfoItemsPage<InfoItem> page = extractor.getInitialPage();
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        return info;
    }

    public static InfoItemsPage<InfoItem> getMoreItems(StreamingService service,
                                                       SearchQueryHandler handler, Page page)
            throws IOException, ExtractionException {
        return service.getSearchExtractor(handler).getPage(page);
    }

    public String getSearchString() {
        return searchString;
    }

    public String getSearchSuggestion() {
        return searchSuggestion;
    }

    public void setSearchSuggestion(String searchSuggestion) {
        this.searchSuggestion = searchSuggestion;
    }
}
