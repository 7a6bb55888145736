// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** An Info whose body is a list of items, with the Page of the items that follow. */
public abstract class ListInfo<T extends InfoItem> extends Info {
    private List<T> relatedItems = new ArrayList<>();
    private Page nextPage;

    protected ListInfo(ListLinkHandler handler, String name) {
        super(handler.getId(), handler.getUrl(), name);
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
}
