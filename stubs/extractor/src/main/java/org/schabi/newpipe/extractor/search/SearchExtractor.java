// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.search;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;

/** Reads search results page by page. */
public abstract class SearchExtractor extends ListExtractor<InfoItem> {

    protected SearchExtractor(SearchQueryHandler linkHandler) {
        super(linkHandler);
    }

    @Override
    public SearchQueryHandler getLinkHandler() {
        return (SearchQueryHandler) super.getLinkHandler();
    }

    public String getSearchString() {
        return getLinkHandler().getSearchString();
    }

    @Override
    public String getName() {
        return getSearchString();
    }

    /** "Did you mean" text of the first page, or "" when none; needs fetchPage first. */
    public abstract String getSearchSuggestion() throws ExtractionException;
}
