// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import java.io.IOException;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeSearchQueryHandlerFactory;

/** Search results from the "search" endpoint. */
public class YoutubeSearchExtractor extends SearchExtractor {
    private static final String ENDPOINT = "search";
    private JsonObject initialData;

    /**
     * This stub's constructor takes only the query handler; the library's YoutubeSearchExtractor
     * constructor also takes the StreamingService as its first argument.
     */
    public YoutubeSearchExtractor(SearchQueryHandler linkHandler) {
        super(linkHandler);
    }

    private JsonObject fetch(Page page) throws IOException, ExtractionException {
        JsonObject body = YoutubeParsingHelper.newRequestBody();
        body.put("query", getSearchString());
        body.put("params", YoutubeSearchQueryHandlerFactory.getSearchParameter(
                getLinkHandler().getContentFilters()));
        return YoutubeParsingHelper.getJsonPostResponse(ENDPOINT,
                YoutubeParsingHelper.withContinuation(body, page));
    }

    @Override
    protected void onFetchPage() throws IOException, ExtractionException {
        initialData = fetch(null);
    }

    @Override
    public String getSearchSuggestion() {
        return initialData == null ? "" : initialData.getString("searchSuggestion", "");
    }

    @Override
    public InfoItemsPage<InfoItem> getInitialPage() throws IOException, ExtractionException {
        fetchPage();
        return YoutubeParsingHelper.getItemsPage(ENDPOINT, initialData);
    }

    @Override
    public InfoItemsPage<InfoItem> getPage(Page page) throws IOException, ExtractionException {
        if (!Page.isValid(page)) {
            throw new IllegalArgumentException("Page doesn't contain a continuation");
        }
        return YoutubeParsingHelper.getItemsPage(ENDPOINT, fetch(page));
    }
}
