// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.util.List;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/**
 * Reads one list page by page: fetchPage loads the first page, getInitialPage returns its items,
 * getPage loads the page a continuation points to.
 */
public abstract class ListExtractor<R extends InfoItem> {
    private final ListLinkHandler linkHandler;
    private boolean fetched;

    protected ListExtractor(ListLinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    public ListLinkHandler getLinkHandler() {
        return linkHandler;
    }

    public String getId() {
        return linkHandler.getId();
    }

    public String getUrl() {
        return linkHandler.getUrl();
    }

    /** Loads the first page once; later calls do nothing. */
    public void fetchPage() throws IOException, ExtractionException {
        if (!fetched) {
            onFetchPage();
            fetched = true;
        }
    }

    protected abstract void onFetchPage() throws IOException, ExtractionException;

    public abstract String getName() throws ExtractionException;

    public abstract InfoItemsPage<R> getInitialPage() throws IOException, ExtractionException;

    public abstract InfoItemsPage<R> getPage(Page page) throws IOException, ExtractionException;

    /** The items of one page and the Page that follows it (null on the last page). */
    public static class InfoItemsPage<T> {
        private final List<T> items;
        private final Page nextPage;

        public InfoItemsPage(List<T> items, Page nextPage) {
            this.items = items;
            this.nextPage = nextPage;
        }

        public List<T> getItems() {
            return items;
        }

        public Page getNextPage() {
            return nextPage;
        }
    }
}
