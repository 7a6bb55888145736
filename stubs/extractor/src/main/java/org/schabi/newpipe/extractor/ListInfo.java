// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** An Info whose body is a list of items, with the Page of the items that follow. */
public abstract class ListInfo<T extends InfoItem> extends Info {
    private List<T> relatedItems = new ArrayList<>();
    private Page nextPage;
    private final List<String> contentFilters;
    private final String sortFilter;

    protected ListInfo(int serviceId, ListLinkHandler handler, String name) {
        super(serviceId, handler.getId(), handler.getUrl(), handler.getOriginalUrl(), name);
        this.contentFilters = handler.getContentFilters();
        this.sortFilter = handler.getSortFilter();
    }

    public List<T> getRelatedItems() {
        return relatedItems;
    }

    public void setRelatedItems(List<T> relatedItems) {
        this.relatedItems = relatedItems;
    }

    public boolean hasNextPage() {
        return Page.isValid(nextPage);
    }

    public Page getNextPage() {
        return nextPage;
    }

    public void setNextPage(Page nextPage) {
        this.nextPage = nextPage;
    }

    public List<String> getContentFilters() {
        return contentFilters;
    }

    public String getSortFilter() {
        return sortFilter;
    }
}
