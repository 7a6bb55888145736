// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.search;

import java.io.IOException;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;

/** First page of search results, with the suggested spelling if any. */
public class SearchInfo extends ListInfo<InfoItem> {
    private String searchSuggestion;

    public SearchInfo(SearchQueryHandler handler) {
        super(handler, "Search");
    }

    public static SearchInfo getInfo(StreamingService service, SearchQueryHandler handler)
            throws IOException, ExtractionException {
        SearchExtractor extractor = service.getSearchExtractor(handler);
        extractor.fetchPage();
        SearchInfo info = new SearchInfo(handler);
        // A failing suggestion makes this stub's getInfo throw; the real SearchInfo catches that
        // error, adds it to the info and carries on.
        info.setSearchSuggestion(extractor.getSearchSuggestion());
        InfoItemsPage<InfoItem> page = extractor.getInitialPage();
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        return info;
    }

    public String getSearchSuggestion() {
        return searchSuggestion;
    }

    public void setSearchSuggestion(String searchSuggestion) {
        this.searchSuggestion = searchSuggestion;
    }
}
